// Stand-in for the core SDK (can't be had): one step of the user's path through the app.
package ai.belmetor.library.model

class UserStep {
    var timeStamp: Long = 0
    var type: String? = null
    var message: String? = null
    var args: Args? = null

    class Args(val type: String?, val label: String?, val viewClassName: String?, val screenName: String?)
}
