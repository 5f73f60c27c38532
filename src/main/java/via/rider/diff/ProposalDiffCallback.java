/*
 * Compares two snapshots of proposal rows for DiffUtil. DiffUtil calls areItemsTheSame, then
 * areContentsTheSame for matched pairs, then getChangePayload for matched pairs whose contents
 * differ. Neither list is modified.
 */
package via.rider.diff;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import via.rider.infra.utils.ObjectUtils;
import via.rider.model.ProposalListItem;

/**
 * Rows are the same row when they are of one kind and hold the same proposal id; rows without a
 * proposal id fall back to their position. A change of the selection alone comes as a payload,
 * so the row animates the toggle instead of being replaced.
 */
public class ProposalDiffCallback extends DiffUtil.Callback {

    private final List<ProposalListItem> oldList;
    private final List<ProposalListItem> newList;

    public ProposalDiffCallback(List<ProposalListItem> oldList, List<ProposalListItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ProposalListItem oldItem = oldList.get(oldItemPosition);
        ProposalListItem newItem = newList.get(newItemPosition);
        // Rows are of one kind only when all four flags agree, so a header never matches a
        // proposal row, even when both lack ids.
        boolean sameKind = oldItem.isHeader() == newItem.isHeader() && oldItem.isDisclaimer() == newItem.isDisclaimer()
                && oldItem.isPrescheduled() == newItem.isPrescheduled() && oldItem.isUnavailableProviders() == newItem.isUnavailableProviders();
        Long oldId = ObjectUtils.resolveOrNull(() -> oldItem.getProposalInfo().getProposal().getProposalId());
        Long newId = ObjectUtils.resolveOrNull(() -> newItem.getProposalInfo().getProposal().getProposalId());
        // Position decides only when both ids are missing. For example, a header at position 0 in
        // both lists matches itself. When just one side has an id, Objects.equals returns false.
        if (oldId == null && newId == null) {
            return sameKind && oldItemPosition == newItemPosition;
        }
        return sameKind && Objects.equals(oldId, newId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Relies entirely on ProposalListItem.equals; a field it ignores cannot cause a row to be
        // redrawn.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ProposalListItem newItem = newList.get(newItemPosition);
        // Cloning leaves the old list untouched. Giving the copy the new selection makes the
        // equality test ask whether selection was the only change.
        ProposalListItem oldWithNewSelection = oldList.get(oldItemPosition).clone();
        oldWithNewSelection.setSelected(newItem.isSelected());
        if (!oldWithNewSelection.equals(newItem)) {
            // A null payload makes the adapter rebind the whole row.
            return null;
        }
        Bundle payload = new Bundle();
        // Only the new selected state travels, under the key_selected key.
        payload.putBoolean("key_selected", newItem.isSelected());
        return payload;
    }
}
