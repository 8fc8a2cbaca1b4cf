package ai.belmetor.compose

internal object PrivacyRule : SemanticRule {
    /**
     * A missing belmetorPrivate value, or one that isn't a Boolean, is treated as not private.
     */
    override fun invoke(node: BaseBelmetorComposeUINode): Boolean = node.origin.doWithSemantic(BelmetorPrivate) { (it?.value as? Boolean) ?: false }
}
