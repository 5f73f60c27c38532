/*
 * Builds the spoken descriptions of proposal rows from a proposal's nested fields.
 */
package via.rider.controllers;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.ride.ProposalInfo;
import via.rider.infra.utils.ObjectUtils;

public final class ProposalUtils {

    private ProposalUtils() {
    }

    /**
     * What voice-over reads for a proposal row: its category label (else the supplier's spoken
     * name), the pickup ETA and the price, and on request the price description.
     */
    public static String getContentDescription(ProposalInfo proposalInfo, boolean withPriceDescription) {
        // Strings come from the application instance, so ViaRiderApplication.onCreate must have
        // run first.
        Context context = ViaRiderApplication.getInstance();
        String label = proposalInfo.getRideCategoryLabel();
        // A supplier name is looked up only when the server sent no label and a supplier is
        // present.
        if (TextUtils.isEmpty(label) && proposalInfo.getRideSupplier() != null) {
            label = context.getString(proposalInfo.getRideSupplier().getTextId());
        }
        // Each part is read through ObjectUtils.resolveOrNull; a part that ends up null or empty
        // is left out below.
        String eta = ObjectUtils.resolveOrNull(() -> proposalInfo.getProposal().getRideInfo().getPickup().getEtaDescription());
        String price = ObjectUtils.resolveOrNull(() -> proposalInfo.getProposal().getRideInfo().getRideCostAsString());
        String priceDescription = withPriceDescription ? ObjectUtils.resolveOrNull(() -> proposalInfo.getProposal().getRideInfo().getRideCostDescription()) : null;

        List<String> parts = new ArrayList<>();
        // Skipping empty parts avoids doubled separators. For example, label "Shared", no ETA and
        // price "5.00" give "Shared, 5.00"; if every part is empty, the result is an empty string.
        for (String part : new String[]{label, eta, price, priceDescription}) {
            if (!TextUtils.isEmpty(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }
}
