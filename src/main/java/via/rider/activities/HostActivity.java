/*
 * Builds the proposal list from Intent extras and wires the row callbacks and the support buttons.
 * onCreate finds the views; then showProposals parses the JSON extra into ProposalListItem rows
 * and puts a fresh ProposalsAdapter on the RecyclerView. The expand button switches that adapter
 * between its collapsed and full states. Row callbacks write a status line; a route selection also
 * turns clicks back on, and a preschedule header tap rebuilds the list through showProposals. The
 * SupportActionsController gets this activity in both constructor arguments, so setLoading and
 * onSupportCenterOpened come back here.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobistan.nancy.R;

import via.rider.adapters.ProposalsAdapter;
import via.rider.controllers.SupportActionsController;
import via.rider.frontend.entity.ride.ProposalInfo;
import via.rider.infra.logging.ViaLogger;
import via.rider.model.ProposalListItem;
import via.rider.presenters.SupportActionsPresenterCallbacks;

/**
 * The launcher screen: the ride proposals, and the support actions. Its input comes with the
 * launching Intent; in the full app the server sends the proposals.
 */
public class HostActivity extends AppCompatActivity implements ProposalsAdapter.ProposalActionListener, SupportActionsPresenterCallbacks {

    // The proposal list as a JSON array of ProposalListItem.
    public static final String EXTRA_PROPOSALS_JSON = "proposals_json";
    /**
     * Read as an int and handed to ProposalsAdapter; without it the adapter gets
     * DEFAULT_COLLAPSED_ITEM_COUNT.
     */
    public static final String EXTRA_COLLAPSED_ITEM_COUNT = "collapsed_item_count";
    /**
     * This and EXTRA_HIDE_PRICE_BREAKDOWN are read as booleans, false when absent, and passed
     * straight to the adapter.
     */
    public static final String EXTRA_OUT_OF_ZONE = "out_of_zone";
    public static final String EXTRA_HIDE_PRICE_BREAKDOWN = "hide_price_breakdown";
    /**
     * Read only when the help-center button is tapped, so a missing extra sends a null URL to
     * openSupportCenter.
     */
    public static final String EXTRA_HELP_CENTER_URL = "help_center_url";
    /**
     * Read as a long. hasExtra chooses between the value and null, because getLongExtra alone
     * cannot tell a missing id from 0.
     */
    public static final String EXTRA_HELP_CENTER_CATEGORY_ID = "help_center_category_id";

    private static final int DEFAULT_COLLAPSED_ITEM_COUNT = 3;
    private static final ViaLogger LOG = ViaLogger.getLogger(HostActivity.class);

    private RecyclerView proposalsList;
    private ProposalsAdapter adapter;
    /**
     * Tracks the adapter's expanded state. showProposals resets it to false because each new
     * adapter starts collapsed.
     */
    private boolean expanded;
    private Button expandButton;
    private TextView statusText;
    private ProgressBar loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        proposalsList = findViewById(R.id.rvProposals);
        expandButton = findViewById(R.id.btnExpand);
        statusText = findViewById(R.id.tvStatus);
        loadingIndicator = findViewById(R.id.pbLoading);

        proposalsList.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the views are found, because showProposals uses both proposalsList and
        // expandButton.
        showProposals();
        expandButton.setOnClickListener(v -> {
            // Toggles first, then pushes the new state to the adapter and relabels the button with
            // the action the next tap will take.
            expanded = !expanded;
            adapter.setExpandedAndRefresh(expanded);
            expandButton.setText(expanded ? R.string.collapse : R.string.expand);
        });

        // One controller per onCreate, captured by both click lambdas. This activity is passed in
        // both argument places.
        SupportActionsController supportActionsController = new SupportActionsController(this, this);
        findViewById(R.id.btnChat).setOnClickListener(v -> supportActionsController.startChat());
        findViewById(R.id.btnHelpCenter).setOnClickListener(v -> supportActionsController.openSupportCenter(getIntent().getStringExtra(EXTRA_HELP_CENTER_URL),
                getIntent().hasExtra(EXTRA_HELP_CENTER_CATEGORY_ID) ? getIntent().getLongExtra(EXTRA_HELP_CENTER_CATEGORY_ID, 0) : null));
    }

    /**
     * A new adapter over the input, collapsed as every adapter starts.
     */
    private void showProposals() {
        Intent intent = getIntent();
        // Each call builds a new adapter, so the rows, the expanded state and the click state all
        // start over.
        adapter = new ProposalsAdapter(this, readProposals(intent.getStringExtra(EXTRA_PROPOSALS_JSON)), this, intent.getBooleanExtra(EXTRA_OUT_OF_ZONE, false),
                intent.getIntExtra(EXTRA_COLLAPSED_ITEM_COUNT, DEFAULT_COLLAPSED_ITEM_COUNT), intent.getBooleanExtra(EXTRA_HIDE_PRICE_BREAKDOWN, false));
        proposalsList.setAdapter(adapter);
        expanded = false;
        expandButton.setText(R.string.expand);
    }

    /**
     * Missing JSON or a parse failure gives an empty list instead of an exception; a malformed
     * extra is only logged.
     */
    private List<ProposalListItem> readProposals(String json) {
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            return new ObjectMapper().readValue(json, new TypeReference<List<ProposalListItem>>() {});
        } catch (IOException e) {
            LOG.error("Failed to read the proposals", e);
            return new ArrayList<>();
        }
    }

    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onProposalSelected(ProposalInfo proposal, int position) {
        // The string resource takes the proposal id and the adapter position as its two format
        // arguments.
        statusText.setText(getString(R.string.status_proposal_selected, proposal.getProposal().getProposalId(), position));
    }

    @Override
    public void onProposalSelectedWithRoute(ProposalInfo proposal, int position) {
        statusText.setText(getString(R.string.status_proposal_route, proposal.getProposal().getProposalId(), position));
        // The adapter leaves clicks off until the caller is done; here that is once this tap has
        // been handled, as the full app does on coming back from the route.
        statusText.post(() -> adapter.setClickEnabled(true));
    }

    @Override
    public void onProposalVoiceOverSelected(ProposalInfo proposal) {
        statusText.setText(getString(R.string.status_proposal_voice_over_selected, proposal.getProposal().getProposalId()));
    }

    @Override
    public void onPrescheduleHeaderClicked() {
        statusText.setText(R.string.status_retry);
        // The list is read again from the input, where the full app asks the server again; the new
        // adapter takes clicks.
        statusText.post(this::showProposals);
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the indicator takes no layout space while idle.
        loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSupportCenterOpened() {
        statusText.setText(R.string.status_support_center_opened);
    }
}
