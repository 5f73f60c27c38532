/*
 * Lets a presenter drive its host screen: toggle loading and report that the support center
 * opened.
 */
package via.rider.presenters

/**
 * What the screen that hosts the support actions shows of them.
 */
interface SupportActionsPresenterCallbacks {
    fun setLoading(loading: Boolean)

    fun onSupportCenterOpened()
}
