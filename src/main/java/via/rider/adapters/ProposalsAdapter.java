/*
 * Renders a RecyclerView of ride proposal rows of five kinds (regular proposal,
 * unavailable-providers notice, prescheduled proposal, disclaimer and recurring header), reports
 * row taps to a ProposalActionListener, and tracks which proposal is selected. It keeps three
 * lists: initialItems in the order supplied, sortedItems in which a selected row from beyond the
 * collapsed range is moved to the top, and visibleItems, which is refilled with clones of
 * whichever of the two the expanded flag picks. A tap goes through handleProposalClick or
 * handleSelectableClick to updateSelection. That method rewrites the selected flag on initialItems
 * and then on sortedItems, reorders sortedItems in onUpdateCompleted, and ends in
 * setExpandedAndRefresh, which diffs visibleItems against the chosen list and dispatches the
 * changes. Nested view holders bind icons, times, prices and accessibility text per row, and a
 * key_selected change payload adds a fade to the row.
 */
package via.rider.adapters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.mparticle.MParticle;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobistan.nancy.R;

import org.joda.time.LocalDate;

import via.rider.RiderConsts;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.MultipleFamilyTypeface;
import via.rider.components.styles.AnimatedProposalIcon;
import via.rider.components.styles.ProposalIcon;
import via.rider.components.styles.ProposalStyle;
import via.rider.components.styles.StaticProposalIcon;
import via.rider.components.timepicker.timeslots.RideSchedule;
import via.rider.controllers.ProposalUtils;
import via.rider.diff.ProposalDiffCallback;
import via.rider.frontend.entity.ride.DoEtaText;
import via.rider.frontend.entity.ride.FrequencyType;
import via.rider.frontend.entity.ride.ProposalInfo;
import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TimeDisplayType;
import via.rider.frontend.entity.ride.UnavailableProviders;
import via.rider.frontend.entity.ride.UnavailableProvidersAction;
import via.rider.frontend.entity.ride.recurring.RecurringRideInfo;
import via.rider.frontend.entity.ride.recurring.TimeslotFormatType;
import via.rider.infra.analytics.AnalyticsLogger;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.utils.AccessibilityUtils;
import via.rider.infra.utils.ListUtils;
import via.rider.infra.utils.ObjectUtils;
import via.rider.infra.utils.Optional;
import via.rider.managers.ProposalManager;
import via.rider.model.ProposalListItem;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.RideScheduleRepository;
import via.rider.util.ProposalStyleUtils;
import via.rider.util.ProposalTrackingUtils;
import via.rider.util.TimeFormatUtils;
import via.rider.util.TypefaceUtils;
import via.rider.util.ViewTextUtils;

public class ProposalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string resources, the A/B and feature-toggle repositories and icon lookups;
     * ProposalViewHolder.bindPrice uses its own item view's context instead.
     */
    protected Context context;

    private static final ViaLogger LOG = ViaLogger.getLogger(ProposalsAdapter.class);
    /**
     * Receives tap events. Every click handler checks it for null, so with a null listener
     * proposal taps only update the selection flags and retry taps do nothing.
     */
    private ProposalActionListener listener;
    /**
     * What the RecyclerView shows, and the list that positions, item ids and view types are read
     * from; it is only ever refilled in place through copyItems, from initialItems or sortedItems.
     */
    private List<ProposalListItem> visibleItems = new ArrayList<>();
    /**
     * Every row in the order passed to the constructor; selection flags are rewritten on these
     * items, and updateInitialItems replaces the list reference.
     */
    private List<ProposalListItem> initialItems = new ArrayList<>();
    /**
     * The collapsed ordering: normally a clone of initialItems, but when a row at index
     * collapsedItemCount or beyond is selected while expanded, that row is moved to the top, after
     * a leading header if one exists.
     */
    private List<ProposalListItem> sortedItems = new ArrayList<>();
    /**
     * Chooses the source of visibleItems: initialItems when true, sortedItems when false. It
     * starts false, but the constructor fills visibleItems from initialItems, which has the same
     * order as sortedItems until a selection reorders it.
     */
    private boolean expanded = false;
    private boolean outOfZone;
    private boolean hidePriceBreakdown;
    /**
     * Index from which a selection counts as outside the collapsed range; it is compared against
     * positions that include a leading header row.
     */
    private int collapsedItemCount;
    /**
     * Set false by the route-selection tap and by the retry tap; nothing in this class sets it
     * back, so the owner must call setClickEnabled(true) before further listener calls are made.
     */
    private boolean clickEnabled = true;
    /**
     * Bind-time position of the last row tapped while clicks were enabled, starting at 0;
     * handleProposalClick compares it with a row's bind position to recognise a tap on the already
     * chosen row.
     */
    private int selectedPosition = 0;
    /**
     * Needed by the click handlers to ask for the current adapter position of the tapped view; set
     * when the adapter is attached.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView){
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * initialItems takes the given items themselves, while visibleItems and sortedItems are filled
     * with their clones, so all three start in the same order. hidePriceBreakdown hides the arrow
     * link on every regular row.
     */
    public ProposalsAdapter(Context context, List<ProposalListItem> proposalList, ProposalActionListener proposalActionListener, boolean outOfZone, int collapsedItemCount, boolean hidePriceBreakdown) {
        this.context = context;
        this.collapsedItemCount = collapsedItemCount;
        this.listener = proposalActionListener;
        this.outOfZone = outOfZone;
        this.hidePriceBreakdown = hidePriceBreakdown;
        this.initialItems.addAll(proposalList);
        copyItems(initialItems, visibleItems);
        copyItems(initialItems, sortedItems);
    }

    /**
     * Runs after updateSelection has rewritten both lists. While expanded, a selected position at
     * or past collapsedItemCount rebuilds sortedItems from initialItems with that row moved to the
     * front, and a position inside the range resets sortedItems to the original order; while
     * collapsed, sortedItems keeps its order. Example: collapsedItemCount 3 and expanded rows
     * [header, A, B, C, D]; tapping D at 4 gives sortedItems [header, D, A, B, C].
     */
    private void onUpdateCompleted(int position) throws Exception{
        LOG.debug("UPDATE COMPLETED");
        if (expanded) {
            // position indexes sortedItems right after it is copied from initialItems; while
            // expanded, visibleItems was filled from initialItems, so the tapped position points
            // to the same row in both.
            if (position >= collapsedItemCount) {
                copyItems(initialItems, sortedItems);
                ProposalListItem proposalListItem = sortedItems.get(position);
                sortedItems.remove(position);
                // A leading header stays first, and the moved row goes directly after it.
                int firstUnselectedPosition = sortedItems.get(0).isHeader() ? 1 : 0;
                sortedItems.add(firstUnselectedPosition, proposalListItem);

                // The two pipelines below only write the proposal ids of both lists to the debug
                // log, with the text null where no id is resolved.
                Observable.fromIterable(initialItems).map(item -> {
                    Long currentProposalId = ObjectUtils.resolveOrNull(() -> item.getProposalInfo().getProposal().getProposalId());
                    return Observable.just(item != null && currentProposalId != null ? String.valueOf(currentProposalId) : "null");
                }).toList().subscribe(items -> LOG.debug("onBindViewHolder, initial = " + items.toString()));

                Observable.fromIterable(sortedItems).map(item -> {
                    Long currentProposalId = ObjectUtils.resolveOrNull(() -> item.getProposalInfo().getProposal().getProposalId());
                    return Observable.just(item != null && currentProposalId != null ? String.valueOf(currentProposalId) : "null");
                }).toList().subscribe(items -> LOG.debug("onBindViewHolder, sorted = " + items.toString()));

            } else {
                copyItems(initialItems, sortedItems);
            }
        }
        // Runs on both paths with the current flag, so a selection also refreshes the visible rows
        // while collapsed.
        setExpandedAndRefresh(expanded);
    }

    /**
     * Reads visibleItems, so the position must be a current adapter position; for an item without
     * proposal info the chain dereferences null, and updateSelection wraps this call in
     * resolveOrNull.
     */
    private Long getProposalIdAt(int position){
        return visibleItems.get(position).getProposalInfo().getProposal().getProposalId();
    }

    /**
     * Swaps the field for the list collected by buildItemsObservable, which holds the same item
     * objects with their flags just set, and returns an already completed Completable so the
     * concatenation in updateSelection goes on.
     */
    private io.reactivex.CompletableSource updateInitialItems(List<ProposalListItem> items) throws Exception {
        LOG.debug("UPDATE mInitialItems");
        initialItems = items;
        return Completable.complete();
    }

    /**
     * Same as updateInitialItems but for sortedItems; it runs second in updateSelection's
     * concatenation.
     */
    private io.reactivex.CompletableSource updateSortedItems(List<ProposalListItem> items) throws Exception {
        LOG.debug("UPDATE mSortedItems");
        sortedItems = items;
        return Completable.complete();
    }

    /**
     * Bridges flatMap's function shape to applySelection's parameter order.
     */
    private ObservableSource buildProposalItem(Long selectedProposalId, ProposalListItem proposalListItem)throws Exception{
        return applySelection(proposalListItem, selectedProposalId);
    }

    /**
     * Picks the row icon from the proposal's fields. A proposal whose isWav() is true gets the WAV
     * style regardless of supplier; otherwise the supplier decides, and a null supplier or an
     * unlisted supplier case leaves the holder's icon as it was. Checks run top to bottom, so an
     * earlier match hides later ones; for example, a type icon from ProposalStyleUtils wins over
     * the airport-express flag.
     */
    private void bindProposalIcon(ProposalInfo proposalContainer, ProposalIconBinder holder) {
            if (proposalContainer.isWav()) {
                holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_WAV_PROPOSAL.getProposalIcon());
            } else {
                String proposalType = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getProposalType());
                RideSupplier rideSupplier = proposalContainer.getRideSupplier();

                if (rideSupplier != null) {
                switch (rideSupplier) {
                    case VIA:
                    case FLEX:
                        // In the first case group the multi_providers type has a fixed style;
                        // other types try ProposalStyleUtils first, then the airport-express,
                        // booking-confirmation and low-emission flags, and finally fall back to
                        // the default style.
                        if ("multi_providers".equals(proposalType)) {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.MULTI_PROVIDERS_PROPOSAL.getProposalIcon());
                        } else {
                            ProposalIcon proposalTypeIcon = ProposalStyleUtils.getProposalIcon(context, proposalType);
                            if (proposalTypeIcon != null) {
                                holder.setProposalIcon(proposalTypeIcon);
                            } else if (proposalContainer.isAirportExpress()) {
                                holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.AIRPORT_EXPRESS_PROPOSAL.getProposalIcon());
                            } else if (proposalContainer.getProposal().getRideInfo().getShouldShowBookingConfirmation()) {
                                holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_SHARED_PROPOSAL.getProposalIcon());
                            } else if (proposalContainer.getProposal().isLowEmission()) {
                                holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.EVIA_PROPOSAL.getProposalIcon());
                            } else {
                                holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_PROPOSAL.getProposalIcon());
                            }
                        }
                        break;
                    case AUTONOMOUS_VEHICLE:
                        holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.AUTONOMOUS_VEHICLE_PROPOSAL.getProposalIcon());
                        break;
                    case PUBLIC_TRANSPORT:
                        if ("multi_leg_public_transportation".equals(proposalType)) {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.PUBLIC_TRANSPORT_MULTI_LEG_PROPOSAL.getProposalIcon());
                        } else {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.PUBLIC_TRANSPORT_PROPOSAL.getProposalIcon());
                        }
                        break;
                    case VIA_EXPRESS:
                        if (proposalContainer.isAirportExpress()) {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.AIRPORT_EXPRESS_PROPOSAL.getProposalIcon());
                        } else {
                            if (proposalContainer.getProposal().isNew()) {
                                // Highway styles are used unless isHighWay() is explicitly false,
                                // so a null value picks the highway variant; isNew() chooses
                                // between the BETA and the regular family.
                                if (proposalContainer.getProposal().isHighWay() != null && !proposalContainer.getProposal().isHighWay()) {
                                    holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_EXPRESS_PROPOSAL_BETA.getProposalIcon());
                                } else {
                                    holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_EXPRESS_PROPOSAL_BETA_HWY.getProposalIcon());
                                }
                            } else {
                                if (proposalContainer.getProposal().isHighWay() != null && !proposalContainer.getProposal().isHighWay()) {
                                    holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_EXPRESS_PROPOSAL.getProposalIcon());
                                } else {
                                    holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_EXPRESS_PROPOSAL_HWY.getProposalIcon());
                                }
                            }
                        }
                        break;
                    case VIA_PRIVATE:
                        if (proposalContainer.getProposal().isNew()) {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_PRIVATE_PROPOSAL_BETA.getProposalIcon());
                        } else {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_PRIVATE_PROPOSAL.getProposalIcon());
                        }
                        break;
                    case SHARED_TAXI:
                        if (proposalContainer.getProposal().isSharedTaxiBeta()) {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.SHARED_TAXI_PROPOSAL_BETA.getProposalIcon());
                        } else {
                            holder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.SHARED_TAXI_PROPOSAL.getProposalIcon());
                        }
                        break;
                    default:
                        break;
                }
                }
            }
    }

    /**
     * Fills the drop-off ETA, toll and price-description views, run from a one-shot layout
     * listener set in onBindViewHolder. The drop-off text is taken from the DoEtaText entry whose
     * name equals the proposalDropoffETA A/B string; the loop does not stop at a match, so with
     * duplicate names the last match wins. An empty A/B value or an empty entry list yields no
     * drop-off text.
     */
    private void bindDoEtaAndToll(ProposalInfo proposalContainer, ProposalViewHolder holder){
            String rideCostText = proposalContainer.getProposal().getRideInfo().getRideCostAsString();

            String tollText = proposalContainer.getProposal().getRideInfo().getTollRoadText();

            String abDoEtaValue = (new ABTestingRepository(context)).getABStringVariable("proposalDropoffETA");

            List<DoEtaText> doEtaTextList = null;
            if(proposalContainer.getDoEtaInfo() != null) {
                doEtaTextList = proposalContainer.getDoEtaInfo().getDoEtaTexts();
            }
            String doEtaText = null;

            if (!TextUtils.isEmpty(abDoEtaValue) && doEtaTextList != null && !doEtaTextList.isEmpty()) {
                for (DoEtaText doEtaTextEntry : doEtaTextList) {
                    if (doEtaTextEntry.getName().equals(abDoEtaValue)) {
                        doEtaText = doEtaTextEntry.getText();
                    }
                }
            }

            // rideCostText is the textual cost only; when it is empty this branch is taken even
            // though getRideCostText may have built a price from the numeric cost.
            if (TextUtils.isEmpty(rideCostText)) {
                if (!TextUtils.isEmpty(doEtaText)) {
                    holder.doEtaText.setVisibility(View.VISIBLE);
                    holder.doEtaText.setText(doEtaText);
                } else {
                    // Leaves the price that bindPrice built from the numeric cost.
                    if (TextUtils.isEmpty(holder.getRideCostText(proposalContainer, context))) {
                        holder.priceText.setText(rideCostText);
                    }
                    holder.doEtaText.setVisibility(View.INVISIBLE);
                }
                ViewTextUtils.setTextOrHide(tollText, holder.tollText);

            } else if (!TextUtils.isEmpty(tollText) && !TextUtils.isEmpty(doEtaText)) {
                holder.doEtaText.setVisibility(View.VISIBLE);
                holder.tollText.setVisibility(View.VISIBLE);
                holder.tollText.setText(tollText);
                holder.doEtaText.setText(doEtaText);
            } else if (!TextUtils.isEmpty(doEtaText)) {
                holder.doEtaText.setVisibility(View.VISIBLE);
                holder.tollText.setVisibility(View.GONE);
                holder.doEtaText.setText(doEtaText);
            } else if (!TextUtils.isEmpty(tollText)) {
                holder.doEtaText.setVisibility(View.INVISIBLE);
                holder.tollText.setVisibility(View.VISIBLE);
                holder.tollText.setText(tollText);
            } else {
                holder.tollText.setVisibility(View.GONE);
                holder.doEtaText.setVisibility(View.INVISIBLE);
            }

            // Checks the text held by the views rather than their visibility, so the shared
            // container collapses only when neither view holds any text.
            boolean doEtaTollHidden = TextUtils.isEmpty(holder.doEtaText.getText()) && TextUtils.isEmpty(holder.tollText.getText());
            holder.doEtaAndTollLayout.setVisibility(doEtaTollHidden ? View.GONE : View.VISIBLE);

            ViewTextUtils.setTextOrHide(proposalContainer.getProposal().getRideInfo().getRideCostDescription(), holder.priceDescriptionText);
    }

    /**
     * Returns the live visibleItems list, not a copy; equals and hashCode are built on it.
     */
    public List<ProposalListItem> getItems(){
        return visibleItems;
    }

    /**
     * Resolves the selected proposal id from visibleItems at the given adapter position, then
     * marks it on initialItems first and on sortedItems second. concatArray subscribes to the
     * second Completable only after the first completes, and the chain has no scheduler, so the
     * whole update, onUpdateCompleted included, runs on the calling thread before this returns. A
     * null id clears every selected flag through applySelection.
     */
    private void updateSelection(int selectedPosition) {
        Long selectedProposalId = ObjectUtils.resolveOrNull(() -> getProposalIdAt(selectedPosition));

        Completable.concatArray(buildItemsObservable(initialItems, this::updateInitialItems, selectedProposalId), buildItemsObservable(sortedItems, this::updateSortedItems, selectedProposalId)).subscribe(() -> onUpdateCompleted(selectedPosition));
    }

    /**
     * Runs applySelection over every item, collects the results into a new list in the same order,
     * and hands that list to updateAction, which installs it.
     */
    private Completable buildItemsObservable(List<ProposalListItem> items, io.reactivex.functions.Function<List<ProposalListItem>, io.reactivex.CompletableSource> updateAction, Long selectedProposalId) {
        return Observable.fromIterable(items).flatMap(item -> buildProposalItem(selectedProposalId, item)).toList().flatMapCompletable(updateAction);
    }

    /**
     * Returns the item itself, wrapped in a one-element Observable for use in flatMap; the
     * selection is a side effect on the item.
     */
    @SuppressLint("CheckResult")
    private Observable<ProposalListItem> applySelection(ProposalListItem proposalListItem, Long selectedProposalId) {
        // Flags are written on the item itself. Items without proposal info, such as headers and
        // disclaimers, or without a proposal id are always left unselected, and a null
        // selectedProposalId matches nothing.
        if (proposalListItem.getProposalInfo() != null && selectedProposalId != null && selectedProposalId.equals(ObjectUtils.resolveOrNull(() -> proposalListItem.getProposalInfo().getProposal().getProposalId()))) {
            proposalListItem.setSelected(true);
        } else {
            proposalListItem.setSelected(false);
        }

        return Observable.just(proposalListItem);
    }

    /**
     * Empties clonedList and fills it with clone() of each source item, in order. The source is
     * iterated synchronously, so the target is complete when this returns. The target list object
     * is kept, so a reference obtained earlier from getItems sees the new content. The two
     * arguments must be different lists, or clear empties the source first.
     */
    @SuppressLint("CheckResult")
    private void copyItems(List<ProposalListItem> originalList, List<ProposalListItem> clonedList) {
        clonedList.clear();

        Observable.fromIterable(originalList).map(item -> item.clone()).toList().subscribe(items -> clonedList.addAll(items));
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Lets bindProposalIcon set the icon on either regular or preschedule rows; ProposalViewHolder
     * and PrescheduleViewHolder both implement it.
     */
    public interface ProposalIconBinder {
        @SuppressLint("RestrictedApi")
        void setProposalIcon(ProposalIcon proposalIcon);
    }

    /**
     * Callbacks for the host. onProposalSelected reports a tap on a row that is not yet selected.
     * onProposalSelectedWithRoute reports a confirm tap on the chosen regular row.
     * onProposalVoiceOverSelected takes the place of the confirm or the repeat tap while
     * AccessibilityUtils reports voice-over on. onPrescheduleHeaderClicked is the retry action of
     * an unavailable-providers row.
     */
    public interface ProposalActionListener {
        void onProposalSelected(ProposalInfo proposal, int position);
        void onProposalSelectedWithRoute(ProposalInfo proposal, int position);
        void onProposalVoiceOverSelected(ProposalInfo proposal);
        void onPrescheduleHeaderClicked();
    }

    /**
     * Handles a tap on a regular row. itemPosition and selected are the values captured when the
     * row was bound; clickedItemPosition is asked from the RecyclerView at tap time and is what
     * the listener and updateSelection receive. The selection is updated even when clicks are
     * disabled or there is no listener; only the callbacks and selectedPosition depend on those.
     */
    private void handleProposalClick(ProposalViewHolder proposalViewHolder, int itemPosition, ProposalInfo proposalContainer, boolean selected, View itemView) {
        int clickedItemPosition = recyclerView.getChildAdapterPosition(itemView);
        LOG.debug("clicked_pos = " + clickedItemPosition);

        if (clickEnabled && listener != null){
            // A tap on the row at selectedPosition while its price-breakdown arrow is visible is a
            // confirm: it requests the route and blocks further callbacks until clicks are
            // re-enabled, or under voice-over goes to the voice-over callback instead.
            if(proposalViewHolder.arrowIcon.getVisibility() == View.VISIBLE && itemPosition == selectedPosition) {
                if (AccessibilityUtils.isVoiceOverEnabled()){
                    listener.onProposalVoiceOverSelected(proposalContainer);
                } else {
                    setClickEnabled(false);
                    listener.onProposalSelectedWithRoute(proposalContainer, clickedItemPosition);
                }
            } else {
                // Otherwise an unselected row reports a new selection, and a second tap on a
                // selected row reports only under voice-over.
                if (!selected) {
                    listener.onProposalSelected(proposalContainer, clickedItemPosition);
                } else if (AccessibilityUtils.isVoiceOverEnabled()){
                    listener.onProposalVoiceOverSelected(proposalContainer);
                }
            }

            selectedPosition = itemPosition;
        }

        updateSelection(clickedItemPosition);
    }

    /**
     * Handles a tap on a prescheduled row. It reports a selection only for a row that was neither
     * selected at bind time nor the last one tapped, and it has no confirm step; the selection
     * update runs regardless of clickEnabled.
     */
    private void handleSelectableClick(boolean selected, int itemPosition, ProposalInfo proposalContainer, View itemView) {
        int clickedItemPosition = recyclerView.getChildAdapterPosition(itemView);
        LOG.debug("clicked_pos = " + clickedItemPosition);

        if (clickEnabled && listener != null){
            if (!selected && itemPosition != selectedPosition) {
                listener.onProposalSelected(proposalContainer, clickedItemPosition);
            }
            selectedPosition = itemPosition;
        }
        updateSelection(clickedItemPosition);
    }

    /**
     * Retry action of an unavailable-providers row; it blocks further callbacks until the owner
     * calls setClickEnabled(true).
     */
    private void onRetryClick(View view){
        if(clickEnabled && listener != null) {
            setClickEnabled(false);
            listener.onPrescheduleHeaderClicked();
        }
    }

    public void setClickEnabled(boolean enabled){
        this.clickEnabled = enabled;
    }

    /**
     * Switches between the full and the collapsed list. DiffUtil compares the current visibleItems
     * with the chosen list and dispatches inserts, removals, moves and changes to this adapter,
     * then visibleItems is refilled from that list within the same call. When expanding, if the
     * first selected row is inside the collapsed range (no selection counts as index 0),
     * sortedItems is reset to the original order, which drops any earlier move to the top.
     */
    public void setExpandedAndRefresh(boolean expanded) {
        this.expanded = expanded;
        // The diff must be computed before visibleItems is refilled, because it needs the old
        // contents as its baseline.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProposalDiffCallback(visibleItems, expanded ? initialItems : sortedItems));
        LOG.debug("updateData, expanded = " + expanded);
        diffResult.dispatchUpdatesTo(this);
        copyItems(expanded ? initialItems : sortedItems, visibleItems);

        if (expanded) {
            int firstSelectedPosition = 0;
            for (int i = 0; i < initialItems.size(); i++) {
                if (initialItems.get(i).isSelected()) {
                    firstSelectedPosition = i;
                    break;
                }
            }

            if (firstSelectedPosition < collapsedItemCount) {
                copyItems(initialItems, sortedItems);
            }
        }
    }

    /**
     * Two adapters are equal when their visible item lists are equal, compared element by element
     * with ProposalListItem.equals.
     */
    @Override
    public boolean equals(@Nullable Object proposalsAdapter) {
        if (proposalsAdapter == null){
            return false;
        }

        if (this == proposalsAdapter) {
            return true;
        }

        if (!(proposalsAdapter instanceof ProposalsAdapter)) {
            return false;
        }

        ProposalsAdapter otherProposalAdapter = (ProposalsAdapter) proposalsAdapter;
        return getItems().equals(otherProposalAdapter.getItems());
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside visibleItems; null is
     * returned only when visibleItems itself is null.
     */
    public ProposalListItem getItem(int position) {
        return visibleItems == null ? null : visibleItems.get(position);
    }

    /**
     * With the flag set, a header in first place and a disclaimer in last place are not counted;
     * only those two ends are checked. Example: [header, P1, P2, disclaimer] gives 2, and [P1]
     * gives 1. Without the flag this equals getItemCount.
     */
    public int getItemCountExcludingEdges(boolean excludeDisclaimerAndHeader) {
        if (excludeDisclaimerAndHeader) {
            if (visibleItems == null) {
                return 0;
            }

            int count = visibleItems.size();
            if (count > 0) {
                ProposalListItem first = visibleItems.get(0);
                ProposalListItem last = visibleItems.get(count - 1);

                if (first.isHeader()) {
                    --count;
                }
                if (last.isDisclaimer()) {
                    --count;
                }
            }

            return count;
        } else {
            return this.getItemCount();
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    /**
     * Returns the proposal id, or -1 for a null item or an item without proposal info.
     */
    @Override
    public long getItemId(int position) {
        return visibleItems.get(position) == null ? -1 : visibleItems.get(position).getProposalInfo() == null ? -1 : visibleItems.get(position).getProposalInfo().getProposal().getProposalId();
    }

    /**
     * Codes: 0 unavailable providers, 1 regular proposal, 2 prescheduled, 3 disclaimer, 4 header,
     * -1 null item. The checks run in order, so an item that is both prescheduled and a header is
     * treated as prescheduled. onCreateViewHolder and both onBindViewHolder methods rely on these
     * same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        ProposalListItem item = getItem(position);

        if (item != null) {
            if (item.isPrescheduled()) {
                return 2;
            } else if (item.isUnavailableProviders()) {
                return 0;
            } else if (item.isDisclaimer()) {
                return 3;
            } else if (item.isHeader()) {
                return 4;
            } else {
                return 1;
            }
        }

        return -1;
    }

    /**
     * An empty list falls back to identity hashing; otherwise the hash follows the contents of the
     * visible list.
     */
    @Override
    public int hashCode() {
        return ListUtils.isEmpty(getItems()) ? super.hashCode() :  getItems().hashCode();
    }

    /**
     * Scans visibleItems in order and returns the first selected item, or null for an empty list
     * or when nothing is selected.
     */
    public ProposalListItem getFirstSelectedItem() {
        if (!ListUtils.isEmpty(visibleItems)) {
            for (ProposalListItem item : visibleItems) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Binds by view type code. Types 3 and 4 dereference the item directly, which holds because
     * getItemViewType returns 3 or 4 only for a non-null item.
     */
    @SuppressLint({"CheckResult", "RestrictedApi"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        ProposalListItem proposal = getItem(position);

        if (itemViewType == 1) {
            final ProposalViewHolder proposalViewHolder = (ProposalViewHolder) holder;
            final ProposalInfo proposalContainer = proposal != null ? proposal.getProposalInfo() : null;

            if (proposalContainer != null && proposalContainer.getProposal() != null) {
                // A row shows as selected only when it is flagged and the list has more than one
                // row, header and disclaimer included; a lone row instead gets the selected look
                // forced on its icons below.
                final boolean selected = proposal.isSelected() && getItemCount() > 1;
                boolean sharedTaxiProposal = proposalContainer.getRideSupplier() == RideSupplier.SHARED_TAXI;

                String proposalType = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getProposalType());
                boolean multiLegOrMultiProvidersProposal = "multi_leg_public_transportation".equals(proposalType) || "multi_providers".equals(proposalType);

                // A lone row is tappable only when the price-breakdown flag is on. With several
                // rows the icon follows the parent's state, so it changes with the row's pressed
                // and selected states.
                proposalViewHolder.clickableArea.setEnabled(getItemCount() > 1 || ProposalManager.Flags.isPriceBreakdownEnabled());
                proposalViewHolder.proposalIcon.setDuplicateParentStateEnabled(getItemCount() > 1);

                boolean hasOnlySingleProposal = getItemCount() == 1;

                // A lone row sets both icon views to selected directly and stops the Lottie icon
                // following the parent, so both keep the selected look.
                if (hasOnlySingleProposal) {
                    proposalViewHolder.proposalIcon.setSelected(true);
                    proposalViewHolder.lottieProposalIcon.setDuplicateParentStateEnabled(false);
                    proposalViewHolder.lottieProposalIcon.setSelected(true);
                }

                proposalViewHolder.contentLayout.setDuplicateParentStateEnabled(getItemCount() > 1);

                bindProposalIcon(proposalContainer, proposalViewHolder);
                // getItemCount() >= 1 holds whenever a row is bound, so the arrow depends on the
                // flag, hidePriceBreakdown, the proposal type and the feature toggle. The arrow's
                // visibility is also what handleProposalClick checks to treat a tap as a confirm.
                boolean priceBreakdownLinkVisible = getItemCount() >= 1 && ProposalManager.Flags.isPriceBreakdownEnabled() && !hidePriceBreakdown && !multiLegOrMultiProvidersProposal && !(new FeatureToggleRepository(context)).shouldRemovePriceBreakdown();

                proposalViewHolder.arrowIcon.setVisibility(priceBreakdownLinkVisible ? View.VISIBLE : View.INVISIBLE);
                // Shared-taxi rows use their own background drawable, and setSelected drives its
                // selected state.
                proposalViewHolder.clickableArea.setBackgroundResource(sharedTaxiProposal ? R.drawable.proposal_background_st : R.drawable.proposal_background);
                proposalViewHolder.clickableArea.setSelected(selected);

                proposalViewHolder.bindEta(proposalContainer);

                // The QR marker needs both a QR code and the badge flag; the flag defaults to
                // false when it cannot be resolved.
                Optional qrCode = ObjectUtils.resolve(() -> proposal.getProposalInfo().getProposal().getRideInfo().getVanInfo().getQrCode());
                Boolean qrBadgeDisplayed = ObjectUtils.resolveOrElse(() -> proposal.getProposalInfo().getProposal().isQrBadgeDisplayed(), Boolean.FALSE);

                proposalViewHolder.qrMarker.setVisibility(qrCode.isPresent() && qrBadgeDisplayed ? View.VISIBLE : View.GONE);

                proposalViewHolder.bindPrice(proposalContainer);

                String rideCategoryLabel = proposalContainer.getRideCategoryLabel();

                if (!TextUtils.isEmpty(rideCategoryLabel)) {
                    proposalViewHolder.proposalTypeText.setText(rideCategoryLabel);
                    proposalViewHolder.proposalTypeText.setVisibility(View.VISIBLE);
                } else {
                    proposalViewHolder.proposalTypeText.setVisibility(View.GONE);
                }

                // The listener captures position and selected as of this bind; handleProposalClick
                // also asks the RecyclerView for the position at tap time.
                proposalViewHolder.clickableArea.setOnClickListener(v -> handleProposalClick(proposalViewHolder,position, proposalContainer, selected, v));

                proposalViewHolder.clickableArea.setContentDescription(ProposalUtils.getContentDescription(proposalContainer, false));

                // TalkBack action text: multi-leg and multi-provider rows announce showing the
                // route, other rows booking; a selected row announces the action itself, an
                // unselected one selecting first.
                int stringRes;
                if (multiLegOrMultiProvidersProposal) {
                    stringRes = selected ? R.string.show_route : R.string.talkback_proposal_select_and_then_show_route;
                } else {
                    stringRes = selected ? R.string.talkback_proposal_book_ride_suffix : R.string.talkback_proposal_select_and_then_book;
                }
                AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(ViaRiderApplication.getInstance().getContext().getString(stringRes), proposalViewHolder.clickableArea);

                // Tints every layer under animation_layer in the Lottie icon, white for a selected
                // or lone row and the default text color otherwise; a new value callback is added
                // on every bind.
                int colorId = selected || hasOnlySingleProposal ? R.color.white : R.color.tipping_option_default_text_color;
                proposalViewHolder.lottieProposalIcon.addValueCallback(new com.airbnb.lottie.model.KeyPath("animation_layer", "**"), com.airbnb.lottie.LottieProperty.COLOR_FILTER, new com.airbnb.lottie.value.LottieValueCallback<>(new PorterDuffColorFilter(ContextCompat.getColor(proposalViewHolder.itemView.getContext(), colorId), PorterDuff.Mode.SRC_ATOP)));

                // Under voice-over, focus moves to the selected row so that it is announced.
                if (selected && AccessibilityUtils.isVoiceOverEnabled()) {
                    proposalViewHolder.clickableArea.requestFocus();
                    proposalViewHolder.clickableArea.requestFocusFromTouch();
                }

                // Defers bindDoEtaAndToll to the next global layout, and the listener removes
                // itself first so it runs once per bind. By then bindPrice has set the price text,
                // which bindDoEtaAndToll may overwrite only when getRideCostText returns nothing.
                proposalViewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        proposalViewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        bindDoEtaAndToll(proposalContainer, proposalViewHolder);
                    }
                });

            } else {
                // Without proposal data the row is disabled and shows the default icon, an
                // out-of-zone or a not-available ETA message depending on outOfZone, and a
                // not-available price.
                proposalViewHolder.clickableArea.setEnabled(false);
                LOG.debug("proposalContainer = " + proposalContainer);

                proposalViewHolder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_PROPOSAL.getProposalIcon());
                proposalViewHolder.proposalIcon.setEnabled(false);

                proposalViewHolder.etaText.setText(context.getString(outOfZone ? R.string.proposal_out_of_via_zone : R.string.proposal_via_not_available));
                proposalViewHolder.priceText.setText(context.getString(R.string.proposal_na));

                proposalViewHolder.arrowIcon.setVisibility(View.INVISIBLE);
                proposalViewHolder.proposalTypeText.setVisibility(View.INVISIBLE);
            }

        } else if (itemViewType == 0) {
            UnavailableProviderViewHolder unavailableProvidersViewHolder = (UnavailableProviderViewHolder) holder;
            UnavailableProviders unavailableProviders = proposal != null ? proposal.getUnavailableProviders() : null;

            // A row without UnavailableProviders data keeps whatever it showed before.
            if (unavailableProviders != null) {
                boolean selected = proposal.isSelected();

                ViewTextUtils.setTextOrHide(unavailableProviders.getHeader(), unavailableProvidersViewHolder.titleText);
                ViewTextUtils.setTextOrHide(unavailableProviders.getBody(), unavailableProvidersViewHolder.bodyText);

                UnavailableProvidersAction unavailableProvidersAction = unavailableProviders.getAction();

                // A recycled row may still hold an earlier row's retry listener.
                unavailableProvidersViewHolder.clickableArea.setOnClickListener(null);
                unavailableProvidersViewHolder.clickableArea.setClickable(false);
                if (unavailableProvidersAction == null) {
                    unavailableProvidersViewHolder.actionText.setVisibility(View.GONE);
                } else {
                    ViewTextUtils.setTextOrHide(unavailableProvidersAction.getText(), unavailableProvidersViewHolder.actionText);

                    String unavailableProvidersActionType = unavailableProvidersAction.getType();
                    if (UnavailableProvidersAction.Type.RETRY.name().equals(unavailableProvidersActionType)) {
                        unavailableProvidersViewHolder.clickableArea.setOnClickListener(v -> onRetryClick(v));
                    }
                }

                // Reads the visibility left by the setTextOrHide calls above, so it must stay
                // after them. A title shown alone may use 3 lines; with body or action text it is
                // limited to 2.
                if (isViewVisible(unavailableProvidersViewHolder.titleText) && !isViewVisible(unavailableProvidersViewHolder.bodyText) && !isViewVisible(unavailableProvidersViewHolder.actionText)) {
                    unavailableProvidersViewHolder.titleText.setMaxLines(3);
                } else {
                    unavailableProvidersViewHolder.titleText.setMaxLines(2);
                }

                String proposalType = unavailableProviders.getProposalType();

                // An empty type falls back to the generic unavailable icon through
                // setProposalIcon(null); a type for which ProposalStyleUtils returns no icon
                // leaves the previous icon.
                if (!TextUtils.isEmpty(proposalType)) {
                    ProposalIcon proposalIcon = ProposalStyleUtils.getProposalIcon(context, proposalType);

                    if (proposalIcon != null) {
                        unavailableProvidersViewHolder.setProposalIcon(proposalIcon);
                    }
                } else {
                    unavailableProvidersViewHolder.setProposalIcon(null);
                }
            }
        } else if (itemViewType == 2) {
            PrescheduleViewHolder prescheduleViewHolder = (PrescheduleViewHolder)holder;
            ProposalInfo proposalContainer = proposal != null ? proposal.getProposalInfo() : null;

            if (proposalContainer != null) {
                RideInfo rideInfo = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo());
                // Prescheduled rows count proposals without a leading header or a trailing
                // disclaimer, unlike regular rows, which use getItemCount; a row is selected only
                // when at least two are counted.
                int proposalCount = getItemCountExcludingEdges(true);
                boolean selected = proposal.isSelected() && proposalCount > 1;

                // bindEta and bindPrice run before bindAccessibility, which reads the window and
                // price text they have just set.
                prescheduleViewHolder.bindEta(proposalContainer, proposal);

                if (rideInfo != null) {
                    prescheduleViewHolder.bindTitle(rideInfo);
                    prescheduleViewHolder.bindPrice(rideInfo, proposal);
                    // Runs on every bind of a row that has ride info, always passing 1.
                    ProposalTrackingUtils.trackPrescheduleProposal(1);
                    prescheduleViewHolder.bindAccessibility(selected, context, proposalContainer, rideInfo);
                }

                prescheduleViewHolder.bindDoEta(proposalContainer, context);

                prescheduleViewHolder.proposalIcon.setDuplicateParentStateEnabled(proposalCount > 1);

                boolean disableAnimations = proposalCount == 1;

                if (disableAnimations) {
                    prescheduleViewHolder.proposalIcon.setSelected(true);
                    prescheduleViewHolder.lottieProposalIcon.setDuplicateParentStateEnabled(false);
                    prescheduleViewHolder.lottieProposalIcon.setSelected(true);
                }

                // Equivalent to proposalCount >= 1, so the row is enabled whenever at least one
                // proposal is counted.
                prescheduleViewHolder.clickableArea.setEnabled(proposalCount > 1 || disableAnimations);
                prescheduleViewHolder.contentLayout.setDuplicateParentStateEnabled(proposalCount > 1);
                prescheduleViewHolder.priceText.setDuplicateParentStateEnabled(proposalCount > 1);
                prescheduleViewHolder.arrowIcon.setDuplicateParentStateEnabled(proposalCount > 1);

                bindProposalIcon(proposalContainer, prescheduleViewHolder);
                prescheduleViewHolder.clickableArea.setBackgroundResource(R.drawable.proposal_background);
                prescheduleViewHolder.clickableArea.setSelected(selected);

                // handleSelectableClick receives selected and position as of this bind.
                prescheduleViewHolder.clickableArea.setOnClickListener(v -> handleSelectableClick(selected, position, proposalContainer, v));

                int colorId = selected || disableAnimations ? R.color.white : R.color.tipping_option_default_text_color;
                prescheduleViewHolder.lottieProposalIcon.addValueCallback(new com.airbnb.lottie.model.KeyPath("animation_layer", "**"), com.airbnb.lottie.LottieProperty.COLOR_FILTER, new com.airbnb.lottie.value.LottieValueCallback<>(new PorterDuffColorFilter(ContextCompat.getColor(prescheduleViewHolder.itemView.getContext(), colorId), PorterDuff.Mode.SRC_ATOP)));

                if (selected && AccessibilityUtils.isVoiceOverEnabled()) {
                    prescheduleViewHolder.clickableArea.requestFocus();
                    prescheduleViewHolder.clickableArea.requestFocusFromTouch();
                }
            } else {
                prescheduleViewHolder.setProposalIcon(ProposalStyle.SuggestedProposalStyle.VIA_PROPOSAL.getProposalIcon());
                prescheduleViewHolder.proposalIcon.setEnabled(false);
            }
        } else if (itemViewType == 3) {
            PrescheduleDisclaimerViewHolder prescheduleDisclaimerViewHolder = (PrescheduleDisclaimerViewHolder)holder;
            ViewTextUtils.setTextOrHide(proposal.getDisclaimer(),prescheduleDisclaimerViewHolder.disclaimerText);
        } else if (itemViewType == 4) {
            PrescheduleHeaderViewHolder prescheduleHeaderViewHolder = (PrescheduleHeaderViewHolder)holder;
            prescheduleHeaderViewHolder.bindHeader(proposal.getRecurringRideInfo());
        }
    }

    /**
     * Inflates the layout for each type code; any code other than 0 to 3, including -1 for a null
     * item, gets the header layout. The clickable areas of the tappable row kinds are announced by
     * TalkBack as buttons.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unavailable_provider_item, parent, false);
            UnavailableProviderViewHolder unavailableProviderViewHolder = new UnavailableProviderViewHolder(view);

            AccessibilityUtils.changeTalkBackViewClassNameToButton(unavailableProviderViewHolder.clickableArea);

            return unavailableProviderViewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposal_item, parent, false);
            ProposalViewHolder proposalViewHolder = new ProposalViewHolder(view);

            AccessibilityUtils.changeTalkBackViewClassNameToButton(proposalViewHolder.clickableArea);

            return proposalViewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposals_prescheduling_item, parent, false);
            PrescheduleViewHolder prescheduleViewHolder = new PrescheduleViewHolder(view);
            AccessibilityUtils.changeTalkBackViewClassNameToButton(prescheduleViewHolder.clickableArea);

            return prescheduleViewHolder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposals_prescheduling_disclaimer_item, parent, false);

            return new PrescheduleDisclaimerViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proposals_prescheduling_header_item, parent, false);
            return new PrescheduleHeaderViewHolder(view);
        }
    }

    /**
     * RecyclerView calls this overload for every bind, and the super call runs the full
     * two-argument bind first, so payloads only add effects on top. For regular and prescheduled
     * rows, a first payload carrying key_selected fades the clickable area's alpha over 150 ms and
     * sets its selected state from the bundle. The first payload must be a Bundle; other keys and
     * later payloads are ignored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        if (!ListUtils.isEmpty(payloads)) {
            RelativeLayout clickableArea = null;
            if (getItemViewType(position) == 1) {
                clickableArea = ((ProposalViewHolder)holder).clickableArea;
            } else if (getItemViewType(position) == 2) {
                clickableArea = ((PrescheduleViewHolder)holder).clickableArea;
            }

            if (clickableArea != null) {
                Bundle updatedValues = (Bundle)payloads.get(0);

                for(String key : updatedValues.keySet()) {
                    if (key.equals("key_selected")) {
                        LOG.debug("onBindViewHolder, update2 = " + position + ", " + updatedValues.getBoolean("key_selected"));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(clickableArea, "alpha", RiderConsts.ALPHA_START, RiderConsts.ALPHA_END);
                        animator.setDuration(150L);
                        animator.start();

                        clickableArea.setSelected(updatedValues.getBoolean("key_selected"));
                    }
                }
            }
        }
    }

    /**
     * Public entry into the same tap handling as a row click.
     */
    public void onItemClicked(ProposalViewHolder proposalViewHolder, int position, ProposalInfo proposalContainer, boolean selected, View v) {
        handleProposalClick(proposalViewHolder, position, proposalContainer, selected, v);
    }

    /**
     * Holder for the unavailable-providers row: title, body, an optional action text and an icon.
     */
    public static class UnavailableProviderViewHolder extends RecyclerView.ViewHolder {

        final RelativeLayout clickableArea;
        final CustomTextView titleText;
        final CustomTextView bodyText;
        final CustomTextView actionText;
        private final ImageView proposalIcon;

        UnavailableProviderViewHolder(@NonNull View itemView) {
            super(itemView);

            clickableArea = itemView.findViewById(R.id.llClickableArea);

            titleText = itemView.findViewById(R.id.tvTitle);
            bodyText = itemView.findViewById(R.id.tvBody);
            actionText = itemView.findViewById(R.id.tvAction);
            proposalIcon = itemView.findViewById(R.id.ivProposalIcon);
        }

        /**
         * A static icon is shown as it is, disabled and detached from the parent's state; anything
         * else, null included, shows the generic unavailable drawable, enabled and following the
         * row's state.
         */
        void setProposalIcon(ProposalIcon proposalIcon) {
            if (proposalIcon instanceof StaticProposalIcon) {
                this.proposalIcon.setImageResource(((StaticProposalIcon) proposalIcon).getIconResId());

                this.proposalIcon.setDuplicateParentStateEnabled(false);
                this.proposalIcon.setEnabled(false);
            } else {
                this.proposalIcon.setImageResource(R.drawable.ic_proposal_unavailable);

                this.proposalIcon.setDuplicateParentStateEnabled(true);
                this.proposalIcon.setEnabled(true);
            }
        }
    }

    /**
     * Holder for a regular proposal row; it formats its own ETA and price and implements
     * ProposalIconBinder for bindProposalIcon.
     */
    public static class ProposalViewHolder extends RecyclerView.ViewHolder implements ProposalIconBinder {

        final RelativeLayout clickableArea;
        final RelativeLayout contentLayout;
        final LottieAnimationView lottieProposalIcon;
        final ImageView proposalIcon;
        final CustomTextView proposalTypeText;
        final CustomTextView etaText;
        final CustomTextView priceText;
        final CustomTextView tollText;
        final CustomTextView priceDescriptionText;
        final ImageView arrowIcon;
        final CustomTextView doEtaText;
        final RelativeLayout doEtaAndTollLayout;
        final AppCompatImageView qrMarker;
        // The original-price check of the last bind, removed when the row is bound again.
        ViewTreeObserver.OnGlobalLayoutListener priceLayoutListener;

        public ProposalViewHolder(View itemView) {
            super(itemView);

            // Holders of this type are not returned to the view pool for reuse at another
            // position.
            setIsRecyclable(false);

            clickableArea = itemView.findViewById(R.id.llClickableArea);
            lottieProposalIcon = itemView.findViewById(R.id.lottieProposalIcon);
            proposalIcon = itemView.findViewById(R.id.ivProposalIcon);
            proposalTypeText = itemView.findViewById(R.id.tvProposalType);
            etaText = itemView.findViewById(R.id.tvEtaTime);
            priceText = itemView.findViewById(R.id.tvPrice);
            tollText = itemView.findViewById(R.id.tvToll);
            priceDescriptionText = itemView.findViewById(R.id.tvPriceDescription);
            arrowIcon = itemView.findViewById(R.id.ivArrow);
            doEtaText = itemView.findViewById(R.id.tvDoEta);
            contentLayout = itemView.findViewById(R.id.rlContent);
            qrMarker = itemView.findViewById(R.id.ivQrProposalMarker);
            doEtaAndTollLayout = itemView.findViewById(R.id.rlDoEtaAndToll);
        }

        /**
         * Prefers the cost string; otherwise, except for shared-taxi rows, it builds one from a
         * positive numeric cost by dividing the integer value by 100, formatting that with
         * proposal_cost_formatter and combining it with the currency through proposal_cost.
         * Example: a cost of 1250 becomes 12.5 before formatting. A null, zero or negative numeric
         * cost leaves rideCost as it came.
         */
        private String getRideCostText(ProposalInfo proposalContainer, Context context) {
            String rideCost = proposalContainer.getProposal().getRideInfo().getRideCostAsString();

            if (TextUtils.isEmpty(rideCost) && proposalContainer.getRideSupplier() != RideSupplier.SHARED_TAXI && proposalContainer.getProposal().getRideInfo().getRideCost() != null && proposalContainer.getProposal().getRideInfo().getRideCost().intValue() > 0) {
                // intValue() drops any fraction before the division.
                BigDecimal value = BigDecimal.valueOf(proposalContainer.getProposal().getRideInfo().getRideCost().intValue() / 100.0);
                rideCost = String.format(context.getString(R.string.proposal_cost), proposalContainer.getCurrency(), String.format(context.getResources().getString(R.string.proposal_cost_formatter), value.doubleValue()));
            }

            return rideCost;
        }

        /**
         * Shows exactly one of the two icon views. A static icon, or an animated icon without an
         * animation, uses the ImageView; an icon with an animation plays in the Lottie view; any
         * other value, null included, hides both.
         */
        @Override
        @SuppressLint("RestrictedApi")
        public void setProposalIcon(ProposalIcon proposalIcon) {
            boolean setImageResource = true;
            boolean setAnimatedResource = false;
            if (proposalIcon instanceof StaticProposalIcon) {
                this.proposalIcon.setImageResource(((StaticProposalIcon) proposalIcon).getIconResId());
            } else if (proposalIcon instanceof AnimatedProposalIcon) {
                AnimatedProposalIcon animatedProposalIcon = (AnimatedProposalIcon) proposalIcon;

                if (animatedProposalIcon.hasAnimation()) {
                    setAnimatedResource = true;
                    setImageResource = false;

                    lottieProposalIcon.setAnimation(animatedProposalIcon.getAnimationRes());
                    lottieProposalIcon.playAnimation();
                } else {
                    this.proposalIcon.setImageResource(animatedProposalIcon.getIconResId());
                }
            } else {
                setImageResource = false;
            }

            this.proposalIcon.setVisibility(setImageResource ? View.VISIBLE : View.GONE);
            this.lottieProposalIcon.setVisibility(setAnimatedResource ? View.VISIBLE : View.GONE);
        }

        /**
         * Timestamps here are in seconds and are converted to milliseconds for formatting.
         */
        public String formatPickupTime(long timeStamp) {
            return TimeFormatUtils.formatTime(ViaRiderApplication.getInstance(), TimeUnit.SECONDS.toMillis(timeStamp));
        }

        /**
         * PICKUP_ETA shows a single time, preferring pickupStartTs over the pickup ETA.
         * PICKUP_WINDOW shows a start-to-end range when both timestamps exist, otherwise a window
         * from the start or the ETA. Any other display type, or a missing timestamp, passes null
         * to setTextOrHide.
         */
        void bindEtaTime(RideInfo rideInfo) {
            String etaTimeText = null;
            Double etaTime = ObjectUtils.resolveOrNull(() -> rideInfo.getPickup().getEtaTime());

            final TimeDisplayType timeDisplayType = rideInfo.getTimeDisplayType();

            if (TimeDisplayType.PICKUP_ETA.equals(timeDisplayType)) {

                if (rideInfo.getPickupStartTs()!=null) {
                    etaTimeText = formatPickupTime(rideInfo.getPickupStartTs());
                } else if (etaTime != null) {
                    etaTimeText = formatPickupTime(etaTime.longValue());
                }
            } else if (TimeDisplayType.PICKUP_WINDOW.equals(timeDisplayType)) {

                if(rideInfo.getPickupStartTs()!=null) {

                    if(rideInfo.getPickupEndTs()!=null) {
                        etaTimeText = TimeFormatUtils.formatTimeRange(rideInfo.getPickupStartTs(), rideInfo.getPickupEndTs());
                    } else {
                        etaTimeText = TimeFormatUtils.formatTimeWindow(rideInfo.getPickupStartTs().longValue());
                    }
                } else if (etaTime != null) {
                    etaTimeText = TimeFormatUtils.formatTimeWindow(etaTime.longValue());
                }
            }

            ViewTextUtils.setTextOrHide(etaTimeText, etaText);
        }

        /**
         * A non-empty pickup ETA description wins for any supplier; without one, only
         * public-transport rows compute a time, and other rows leave etaText untouched.
         */
        public void bindEta(ProposalInfo proposalContainer) {
            String etaDescription = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo().getPickup().getEtaDescription());

            final RideSupplier rideSupplier = proposalContainer.getRideSupplier();
            final RideInfo rideInfo = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo());

            if (!TextUtils.isEmpty(etaDescription)) {
                 etaText.setText(etaDescription);
            } else {
                if (RideSupplier.PUBLIC_TRANSPORT.equals(rideSupplier) && rideInfo != null) {
                    bindEtaTime(rideInfo);
                }
            }
        }

        /**
         * With the proposalOriginalPrice A/B flag on and an original price present, the text is
         * pricing_view_cost with the original price struck through, light, colored and smaller,
         * and the rest bold. The span ranges assume the formatted string begins with the original
         * price. Otherwise the row shows only the cost, in bold.
         */
        void bindPrice(ProposalInfo proposalContainer) {
            final Context context = itemView.getContext();
            final String rideCost = getRideCostText(proposalContainer, context);
            String originalPriceText = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo().getOriginalPriceAsString());
            boolean isOriginalPriceEnabled = (new ABTestingRepository(priceText.getContext())).isABBooleanEnabled("proposalOriginalPrice", false);
            // Removes the listener left by this holder's previous bind, so only the current text
            // is checked.
            priceText.getViewTreeObserver().removeOnGlobalLayoutListener(priceLayoutListener);

            if (!TextUtils.isEmpty(originalPriceText) && isOriginalPriceEnabled) {
                SpannableString spannableText = new SpannableString(context.getString(R.string.pricing_view_cost, originalPriceText, rideCost));
                int lastIndexOfOriginalPriceText = originalPriceText.length();
                // This is the full text length, so the bold span covers everything after the
                // original price.
                int newPriceTextStartIndex = spannableText.length();

                spannableText.setSpan(new StrikethroughSpan(), 0, originalPriceText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(new MultipleFamilyTypeface(context.getString(R.string.typeface_light), TypefaceUtils.getTypeface(context, R.string.typeface_light)), 0, lastIndexOfOriginalPriceText, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.proposal_distance_color)), 0, lastIndexOfOriginalPriceText, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.original_price_text_size)), 0, lastIndexOfOriginalPriceText, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(new MultipleFamilyTypeface(context.getString(R.string.typeface_bold), TypefaceUtils.getTypeface(context, R.string.typeface_bold)), lastIndexOfOriginalPriceText, newPriceTextStartIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                priceText.setText(spannableText);
                priceText.getViewTreeObserver().addOnGlobalLayoutListener(priceLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // If the first line is ellipsized, the original price is dropped, only the
                        // bold ride cost is shown, and the event is logged. The listener is
                        // removed in that case or when the row is bound again, so until then it
                        // keeps checking on every later layout.
                        if (priceText.getLayout() != null && priceText.getLayout().getEllipsisCount(0) > 0) {
                            priceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            priceText.setText(rideCost);
                            String typefaceName = context.getString(R.string.typeface_bold);
                            TypefaceUtils.applyTypeface(context, typefaceName, priceText);
                            AnalyticsLogger.logCustomProperty("original_price_hidden", "proposal_id", String.valueOf(proposalContainer.getProposal().getProposalId()), MParticle.EventType.Other);

                        }
                    }
                });
            } else {
                String typefaceName = context.getString(R.string.typeface_bold);
                TypefaceUtils.applyTypeface(context, typefaceName, priceText);
                priceText.setText(rideCost);
            }
        }
    }

    /**
     * Holder for a prescheduled proposal row. Unlike ProposalViewHolder, its times may be shifted
     * by the schedule's time-slot offset or fall back to the schedule's start time, and its title
     * may be built from the ride frequency.
     */
    public static class PrescheduleViewHolder extends RecyclerView.ViewHolder implements ProposalIconBinder {

        final RelativeLayout clickableArea;
        final RelativeLayout contentLayout;

        final CustomTextView communicatedWindowText;
        final CustomTextView titleText;
        final CustomTextView durationText;
        final CustomTextView priceText;
        final CustomTextView doEtaText;
        final ImageView arrowIcon;

        final LottieAnimationView lottieProposalIcon;
        final ImageView proposalIcon;

        PrescheduleViewHolder(@NonNull View itemView) {
            super(itemView);

            clickableArea = itemView.findViewById(R.id.llClickableArea);
            contentLayout = itemView.findViewById(R.id.rlContent);
            communicatedWindowText = itemView.findViewById(R.id.tvCommunicatedWindow);
            titleText = itemView.findViewById(R.id.tvTitle);
            durationText = itemView.findViewById(R.id.tvDuration);
            priceText = itemView.findViewById(R.id.tvPrice);
            doEtaText = itemView.findViewById(R.id.tvDoEta);
            arrowIcon = itemView.findViewById(R.id.ivArrow);
            lottieProposalIcon = itemView.findViewById(R.id.lottieProposalIcon);
            proposalIcon = itemView.findViewById(R.id.ivProposalIcon);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void setProposalIcon(ProposalIcon proposalIcon) {
            boolean setImageResource = true;
            boolean setAnimatedResource = false;
            if (proposalIcon instanceof StaticProposalIcon) {
                this.proposalIcon.setImageResource(((StaticProposalIcon) proposalIcon).getIconResId());
            } else if (proposalIcon instanceof AnimatedProposalIcon) {
                AnimatedProposalIcon animatedProposalIcon = (AnimatedProposalIcon) proposalIcon;

                if (animatedProposalIcon.hasAnimation()) {
                    setAnimatedResource = true;
                    setImageResource = false;

                    lottieProposalIcon.setAnimation(animatedProposalIcon.getAnimationRes());
                    lottieProposalIcon.playAnimation();
                } else {
                    this.proposalIcon.setImageResource(animatedProposalIcon.getIconResId());
                }
            } else {
                setImageResource = false;
            }

            this.proposalIcon.setVisibility(setImageResource ? View.VISIBLE : View.GONE);
            this.lottieProposalIcon.setVisibility(setAnimatedResource ? View.VISIBLE : View.GONE);
        }

        /**
         * The offset from getTimeSlotsOffset is added after the seconds-to-milliseconds
         * conversion, so it is taken as milliseconds.
         */
        public String formatPickupTime(long timeStamp) {
            return TimeFormatUtils.formatTime(ViaRiderApplication.getInstance(), TimeUnit.SECONDS.toMillis(timeStamp) + getTimeSlotsOffset());
        }

        /**
         * getStartTimeText dereferences the schedule and its start time, so the call is wrapped in
         * resolveOrNull.
         */
        public String getStartTimeDisplay() {
            return ObjectUtils.resolveOrNull(() -> getStartTimeText());
        }

        /**
         * Makes the same choice as ProposalViewHolder.bindEtaTime but writes to the
         * communicated-window view, with one extra step: under PICKUP_ETA with neither timestamp,
         * an item with schedule fallback shows the schedule's start time.
         */
        void bindEtaTime(RideInfo rideInfo, ProposalListItem proposal) {
            String etaTimeText = null;
            Double etaTime = ObjectUtils.resolveOrNull(() -> rideInfo.getPickup().getEtaTime());

            final TimeDisplayType timeDisplayType = rideInfo.getTimeDisplayType();

            if (TimeDisplayType.PICKUP_ETA.equals(timeDisplayType)) {

                 if (rideInfo.getPickupStartTs()!=null) {
                    etaTimeText = formatPickupTime(rideInfo.getPickupStartTs());
                } else if (etaTime != null) {
                    etaTimeText = formatPickupTime(etaTime.longValue());
                } else if (proposal.hasScheduleFallback()) {
                    etaTimeText = getStartTimeDisplay();
                }
            } else if (TimeDisplayType.PICKUP_WINDOW.equals(timeDisplayType)) {

                if(rideInfo.getPickupStartTs()!=null) {

                    if(rideInfo.getPickupEndTs()!=null) {
                        etaTimeText = TimeFormatUtils.formatTimeRange(rideInfo.getPickupStartTs(), rideInfo.getPickupEndTs());
                    } else {
                        etaTimeText = TimeFormatUtils.formatTimeWindow(rideInfo.getPickupStartTs().longValue());
                    }
                } else if (etaTime != null) {
                    etaTimeText = TimeFormatUtils.formatTimeWindow(etaTime.longValue());
                }
            }

            ViewTextUtils.setTextOrHide(etaTimeText, communicatedWindowText);
        }

        /**
         * Builds the content description from the supplier name plus the full-day frequency text,
         * the window text and the price text as currently shown, so it must run after those are
         * bound. PICKUP_ETA uses one TalkBack template and every other display type uses the
         * window template. A null supplier leaves both description and action untouched.
         */
        public void bindAccessibility(boolean selected, Context context, ProposalInfo proposalContainer, @NonNull RideInfo rideInfo) {
            final RideSupplier rideSupplier = proposalContainer.getRideSupplier();

            if (rideSupplier!=null) {

                String frequencyText = getFrequencyText(rideInfo, true);
                String supplier = context.getResources().getString(rideSupplier.getTextId());
                String supplierText =  TextUtils.isEmpty(frequencyText) ? supplier : supplier + " " + frequencyText;

                String currentTimingArea = communicatedWindowText.getText().toString();

                final int talkBackStringId;
                final TimeDisplayType timeDisplayType = rideInfo.getTimeDisplayType();
                if (TimeDisplayType.PICKUP_ETA.equals(timeDisplayType)) {
                    talkBackStringId = R.string.talkback_preschedule_proposal_selected_st_min;
                } else {
                    talkBackStringId = R.string.talkback_preschedule_proposal_selected_window;
                }

                String contentDescription = context.getResources().getString(talkBackStringId,
                        supplierText, currentTimingArea, priceText.getText());

                clickableArea.setContentDescription(contentDescription);

                AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(selected ? context.getString(R.string.talkback_proposal_book_ride_suffix)
                                : context.getString(R.string.talkback_proposal_select_and_then_book),
                            clickableArea);
            }
        }

        /**
         * Picks the drop-off text the same way as the adapter's bindDoEtaAndToll, with the last
         * matching name winning. The duration is shown only when there is no drop-off text;
         * otherwise durationText keeps what it held.
         */
        void bindDoEta(ProposalInfo proposalContainer, Context context) {

            final String abValue = (new ABTestingRepository(context)).getABStringVariable("proposalDropoffETA");

            List<DoEtaText> doEtaTextList = proposalContainer.getDoEtaInfo() != null ? proposalContainer.getDoEtaInfo().getDoEtaTexts() : null;

            String doEtaText = null;
            if (!TextUtils.isEmpty(abValue) && doEtaTextList != null && !doEtaTextList.isEmpty()) {

                for (DoEtaText doEtaTextEntry : doEtaTextList) {
                    if (doEtaTextEntry.getName().equals(abValue)) {
                        doEtaText = doEtaTextEntry.getText();
                    }
                }
            }

            ViewTextUtils.setTextOrHide(doEtaText, this.doEtaText);

            if(TextUtils.isEmpty(doEtaText)) {
                ViewTextUtils.setTextOrHide(ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo().getDuration()), durationText);
            }
        }

        /**
         * The ETA description is used only for public-transport rows; every other case goes
         * through bindEtaTime when ride info exists.
         */
        void bindEta(ProposalInfo proposalContainer,ProposalListItem proposal) {
            String etaDescription = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo().getPickup().getEtaDescription());

            final RideSupplier rideSupplier = proposalContainer.getRideSupplier();
            final RideInfo rideInfo = ObjectUtils.resolveOrNull(() -> proposalContainer.getProposal().getRideInfo());

            if (RideSupplier.PUBLIC_TRANSPORT.equals(rideSupplier) && !TextUtils.isEmpty(etaDescription)) {
                communicatedWindowText.setText(etaDescription);
            } else {
                if (rideInfo != null) {
                    bindEtaTime(rideInfo, proposal);
                }
            }
        }

        /**
         * Builds a schedule line from the frequency string. A {frequency} placeholder is replaced
         * by the day names of the frequency list, joined with commas, in full (EEEE) or short
         * (EEE) form. Example: Every {frequency} with day numbers 1 and 3 and short names becomes
         * Every Mon, Wed in an English locale. Under PICKUP_WINDOW, the formatted start or ETA
         * time is put in front, separated by a vertical bar.
         */
        @Nullable
        private String getFrequencyText(RideInfo rideInfo, boolean takeFullNameOfDays) {
            String message = null;
            String dayPattern = takeFullNameOfDays ? "EEEE" : "EEE";
            try {
                message = rideInfo.getFrequencyStr();
                List<FrequencyType> frequencyTypes = rideInfo.getFrequency();
                if (!ListUtils.isEmpty(frequencyTypes) && !TextUtils.isEmpty(message) && message.contains("{frequency}")) {
                    List<String> daysFreq = new ArrayList<>();
                    for (FrequencyType frequencyType : frequencyTypes) {
                        if (frequencyType != null) {
                            // Joda numbers weekdays from 1 for Monday to 7 for Sunday; a number
                            // outside that range throws, and the catch below returns the string
                            // without any replacement. Null entries are skipped.
                            daysFreq.add(org.joda.time.format.DateTimeFormat.forPattern(dayPattern).print(LocalDate.now().withDayOfWeek(frequencyType.getNumber()).toDate().getTime()));
                        }
                    }

                    message = message.replace("{frequency}", TextUtils.join(", ", daysFreq));
                }

                final TimeDisplayType timeDisplayType = rideInfo.getTimeDisplayType();
                if (TimeDisplayType.PICKUP_WINDOW.equals(timeDisplayType)) {
                    String etaText = null;
                    Double etaTime = ObjectUtils.resolveOrNull(() -> rideInfo.getPickup().getEtaTime());

                    if (rideInfo.getPickupStartTs()!=null) {
                        etaText = TimeFormatUtils.formatTimeOfDay(new Date(TimeUnit.SECONDS.toMillis(rideInfo.getPickupStartTs())));

                    } else if (etaTime != null) {
                        etaText = TimeFormatUtils.formatTimeOfDay(new Date(TimeUnit.SECONDS.toMillis(etaTime.longValue())));
                    }

                    if (!TextUtils.isEmpty(etaText)) {
                        if (!TextUtils.isEmpty(message)) {
                            message = etaText + " | " + message;
                        } else {
                            message = etaText;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged, and the message as it stood at that point is returned.
                LOG.error("Failed to set frequency text", e);
            }
            return message;
        }

        /**
         * Uses short day names for the title.
         */
        void bindDuration(RideInfo rideInfo) {
            ViewTextUtils.setTextOrHide(getFrequencyText(rideInfo,false), titleText);
        }

        private RideSchedule getRideSchedule() {
            return RideScheduleRepository.getInstance().getRideSchedule();
        }

        /**
         * Nonzero only when a schedule exists, uses the MEDIAN time-slot format and has an offset;
         * otherwise 0.
         */
        private long getTimeSlotsOffset() {

            return getRideSchedule()!=null && TimeslotFormatType.MEDIAN.equals(getRideSchedule().getTimeSlotFormatType()) && getRideSchedule().getTimeSlotsOffset() !=null ? getRideSchedule().getTimeSlotsOffset() : 0L;
        }

        /**
         * Throws when there is no schedule or no start time; callers go through
         * getStartTimeDisplay, which wraps the call in resolveOrNull.
         */
        private String getStartTimeText() {
            Context context = ViaRiderApplication.getInstance();
            return TimeFormatUtils.formatTime(context,getRideSchedule().getStartTime().getTime());
        }

        /**
         * Uses the cost string. Only for an item with schedule fallback, an empty string, a
         * positive numeric cost and a non-empty currency is a price built, the same way as
         * ProposalViewHolder.getRideCostText (1250 becomes 12.5). A failure is logged, and the
         * cost string is kept.
         */
        void bindPrice(RideInfo rideInfo, ProposalListItem proposal) {
            String cost = rideInfo.getRideCostAsString();
            try {
                if (proposal.getProposalInfo() != null) {
                    String currency = proposal.getProposalInfo().getCurrency();
                    if (proposal.hasScheduleFallback() && TextUtils.isEmpty(cost) && rideInfo.getRideCost() != null && rideInfo.getRideCost().intValue() > 0
                            && !TextUtils.isEmpty(currency)) {
                        Context context = itemView.getContext();
                        BigDecimal bd = BigDecimal.valueOf(rideInfo.getRideCost().intValue() / 100.0);
                        cost = String.format(context.getString(R.string.proposal_cost), currency, String.format(context.getString(R.string.proposal_cost_formatter), bd.doubleValue()));
                    }
                }
            } catch (Exception e) {
                LOG.error("Failed to convert ride cost", e);
            }
            ViewTextUtils.setTextOrHide(cost, priceText);
        }

        /**
         * An empty title falls back to the frequency text with short day names.
         */
        void bindTitle(RideInfo rideInfo) {
            String title = rideInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                bindDuration(rideInfo);
            } else {
                ViewTextUtils.setTextOrHide(title, titleText);
            }
        }
    }

    /**
     * Header row for a recurring ride, showing its frequency text.
     */
    public static class PrescheduleHeaderViewHolder extends RecyclerView.ViewHolder {
        final CustomTextView headerText;

        PrescheduleHeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.tvHeader);
        }

        void bindHeader(RecurringRideInfo recurringRideInfo) {
            ViewTextUtils.setTextOrHide(getFrequencyText(recurringRideInfo,false), headerText);
        }

        /**
         * Does the same placeholder replacement as PrescheduleViewHolder.getFrequencyText, but the
         * time prefix comes from the recurring ride's ETA timestamp whenever one is present, with
         * no display-type check.
         */
        @Nullable
        private String getFrequencyText(RecurringRideInfo rideInfo, boolean takeFullNameOfDays) {
            String message = null;
            String dayPattern = takeFullNameOfDays ? "EEEE" : "EEE";
            try {
                message = rideInfo.getFrequencyStr();
                List<FrequencyType> frequencyTypes = rideInfo.getFrequency();
                if (!ListUtils.isEmpty(frequencyTypes) && !TextUtils.isEmpty(message) && message.contains("{frequency}")) {
                    List<String> daysFreq = new ArrayList<>();
                    for (FrequencyType frequencyType : frequencyTypes) {
                        if (frequencyType != null) {
                            daysFreq.add(org.joda.time.format.DateTimeFormat.forPattern(dayPattern).print(LocalDate.now().withDayOfWeek(frequencyType.getNumber()).toDate().getTime()));
                        }
                    }

                    message = message.replace("{frequency}", TextUtils.join(", ", daysFreq));
                }

                String etaText = null;
                Double etaTime = ObjectUtils.resolveOrNull(() -> rideInfo.getEtaTs());

                if (etaTime != null) {
                    etaText = TimeFormatUtils.formatTimeOfDay(new Date(TimeUnit.SECONDS.toMillis(etaTime.longValue())));
                }

                if (!TextUtils.isEmpty(etaText)) {
                    if (!TextUtils.isEmpty(message)) {
                        message = etaText + " | " + message;
                    } else {
                        message = etaText;
                    }
                }
            } catch (Exception e) {
                LOG.error("Failed to set frequency text", e);
            }

            return message;
        }
    }

    /**
     * Disclaimer row; onBindViewHolder sets or hides its single text view.
     */
    public static class PrescheduleDisclaimerViewHolder extends RecyclerView.ViewHolder {

        final CustomTextView disclaimerText;

        PrescheduleDisclaimerViewHolder(@NonNull View itemView) {
            super(itemView);

            disclaimerText = itemView.findViewById(R.id.tvDisclaimer);
        }
    }
}
