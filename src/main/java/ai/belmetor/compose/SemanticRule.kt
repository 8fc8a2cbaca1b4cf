/*
 * A callable predicate that tests one UI node against a rule.
 */
package ai.belmetor.compose

internal fun interface SemanticRule {
    operator fun invoke(node: BaseBelmetorComposeUINode): Boolean
}
