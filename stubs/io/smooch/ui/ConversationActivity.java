// Stand-in for the chat SDK's conversation screen (no registry serves it): in-memory messages.
package io.smooch.ui;

import android.app.Activity;
import android.content.*;
import android.os.Bundle;
import android.widget.*;
import io.smooch.core.Smooch;

/**
 * In this stub the screen is only a text list of the shown messages, an input and a Send button;
 * stopping it reports the conversation hidden.
 */
public class ConversationActivity extends Activity {
    public static Builder builder() { return new Builder(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView list = new TextView(this);
        list.setText(Smooch.shownMessages());
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            Smooch.sendMessage(input.getText().toString());
            input.setText("");
            list.setText(Smooch.shownMessages());
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Smooch.conversationHidden();
    }

    public static class Builder {
        private int flags;

        public Builder withFlags(int flags) { this.flags = flags; return this; }

        public void show(Context context) {
            context.startActivity(new Intent(context, ConversationActivity.class).setFlags(flags));
        }
    }
}
