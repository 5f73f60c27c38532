package via.rider.frontend.entity.payment

/**
 * How a support link is opened.
 */
enum class WebViewState {
    // In the app's web view.
    IN_APP,

    // Handed to the browser.
    EXTERNAL,
}
