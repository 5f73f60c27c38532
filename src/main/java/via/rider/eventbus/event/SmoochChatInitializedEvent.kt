package via.rider.eventbus.event

/**
 * Posted once the chat SDK reports a successful initialisation.
 */
class SmoochChatInitializedEvent
