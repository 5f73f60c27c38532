/*
 * Registration happens on each onStart and is undone on the matching onStop, so starts and stops
 * must alternate. Under EventBus's default rules, register throws for a class without @Subscribe
 * methods, so a subclass needs at least one.
 */
package via.rider.controllers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * Base of the screen controllers. A controller observing its activity's lifecycle receives
 * EventBus events while the activity is started.
 */
abstract class BaseController : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        EventBus.getDefault().register(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    abstract fun isSupportVisible(): Boolean
}
