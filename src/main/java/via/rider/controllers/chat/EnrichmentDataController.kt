/*
 * Collects chat metadata into a fresh map on each call. The function sits in a companion object,
 * so it is called without an instance.
 */
package via.rider.controllers.chat

import android.os.Build
import via.rider.ViaRiderApplication
import via.rider.data.repositories.RepositoriesContainer
import via.rider.infra.utils.ObjectUtils

class EnrichmentDataController {
    companion object {
        /**
         * The metadata sent with the rider's conversation: who writes, when a rider is signed in,
         * and from which app and Android version.
         */
        fun getEnrichmentData(): Map<String, Any> {
            val context = ViaRiderApplication.getInstance()
            val metadata = HashMap<String, Any>()
            val riderAccount = RepositoriesContainer.getInstance().riderAccountRepository.riderAccount
            // Without a signed-in account neither rider key is present. With one, each key is
            // added only when its value resolves to non-null.
            if (riderAccount != null) {
                ObjectUtils.resolveOrNull { riderAccount.riderProfile.name.fullName }?.let { metadata["rider_name"] = it }
                ObjectUtils.resolveOrNull { riderAccount.riderProfile.contact.email }?.let { metadata["rider_email"] = it }
            }
            // Looks up the package info of the app's own package. A null versionName leaves
            // app_version out, while android_version is always set.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName?.let { metadata["app_version"] = it }
            metadata["android_version"] = Build.VERSION.RELEASE
            return metadata
        }
    }
}
