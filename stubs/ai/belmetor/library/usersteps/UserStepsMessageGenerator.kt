// Stand-in for the core SDK (can't be had): the readable message of a user-action step.
package ai.belmetor.library.usersteps

object UserStepsMessageGenerator {
    /** e.g. `tap on "Composable with tag {pay}" (Clickable Composable) in MainActivity` */
    fun generateUserActionStepMessage(
        gesture: String,
        viewClassName: String?,
        resourceName: String?,
        label: String?,
        holderName: String,
    ): String = buildString {
        append(gesture).append(" on ")
        (label ?: resourceName)?.let { append('"').append(it).append("\" (").append(viewClassName).append(')') }
            ?: append(viewClassName)
        append(" in ").append(holderName.substringAfterLast('.'))
    }
}
