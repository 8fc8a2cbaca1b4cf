/*
 * Holds two experiment keys, each paired with true as its enabled value.
 */
package ai.belmetor.compose

object SPConstants {
    const val COMPOSE_RESPONSE_KEY = "exp_compose_interactions_enabled"
    val COMPOSE_AVAILABILITY = COMPOSE_RESPONSE_KEY to true

    const val REFLECTION_TAGGING_KEY = "exp_compose_reflection_tagging_enabled"
    val reflectionTaggingAvailability = REFLECTION_TAGGING_KEY to true
}
