/*
 * Holds one proposal list row as bound from JSON by Jackson through the field annotations; only
 * selection has a setter. The kind predicates test just which field is non-null, or the
 * prescheduled flag, so nothing stops two of them from being true at once, and callers choose the
 * order in which to check them. Selection is the one field meant to change. clone gives a copy
 * whose flag can change apart from the original.
 */
package via.rider.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import via.rider.frontend.entity.ride.ProposalInfo;
import via.rider.frontend.entity.ride.UnavailableProviders;
import via.rider.frontend.entity.ride.recurring.RecurringRideInfo;

/**
 * One row of the proposal list. The row kind follows from what the item holds: recurring ride
 * info makes the prescheduling header, a disclaimer text the disclaimer, unavailable providers
 * their row; proposal info is a proposal, or a prescheduled one when flagged so.
 */
public class ProposalListItem implements Cloneable {

    @JsonProperty("proposal_info")
    private ProposalInfo proposalInfo;

    @JsonProperty("unavailable_providers")
    private UnavailableProviders unavailableProviders;

    @JsonProperty("disclaimer")
    private String disclaimer;

    @JsonProperty("recurring_ride_info")
    private RecurringRideInfo recurringRideInfo;

    @JsonProperty("is_prescheduled")
    private boolean prescheduled;

    // The rider's stored schedule stands in for a missing pickup time and cost string.
    @JsonProperty("has_schedule_fallback")
    private boolean scheduleFallback;

    @JsonProperty("is_selected")
    private boolean selected;

    public ProposalInfo getProposalInfo() {
        return proposalInfo;
    }

    public UnavailableProviders getUnavailableProviders() {
        return unavailableProviders;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public RecurringRideInfo getRecurringRideInfo() {
        return recurringRideInfo;
    }

    public boolean isHeader() {
        // Only the presence of recurringRideInfo is tested; its contents are not checked.
        return recurringRideInfo != null;
    }

    public boolean isDisclaimer() {
        return disclaimer != null;
    }

    public boolean isPrescheduled() {
        return prescheduled;
    }

    public boolean isUnavailableProviders() {
        return unavailableProviders != null;
    }

    public boolean hasScheduleFallback() {
        return scheduleFallback;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected takes part in equals and hashCode, so setting it changes both; two items with the
     * same data but a different selection are unequal.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Shallow: the copy shares the entities and only its selection flag is its own.
     */
    @NonNull
    @Override
    public ProposalListItem clone() {
        try {
            // Object.clone cannot throw here because the class implements Cloneable, so the
            // AssertionError marks an unreachable path.
            return (ProposalListItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProposalListItem)) {
            return false;
        }
        ProposalListItem other = (ProposalListItem) o;
        // The primitives are compared first. Objects.equals treats two null fields as equal, so
        // two items with no entities set are equal.
        return prescheduled == other.prescheduled && scheduleFallback == other.scheduleFallback && selected == other.selected
                && Objects.equals(proposalInfo, other.proposalInfo) && Objects.equals(unavailableProviders, other.unavailableProviders)
                && Objects.equals(disclaimer, other.disclaimer) && Objects.equals(recurringRideInfo, other.recurringRideInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal items get equal hashes.
        return Objects.hash(proposalInfo, unavailableProviders, disclaimer, recurringRideInfo, prescheduled, scheduleFallback, selected);
    }
}
