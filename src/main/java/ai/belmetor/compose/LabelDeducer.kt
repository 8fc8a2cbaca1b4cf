package ai.belmetor.compose

/**
 * Objects implementing this interface are allowed to customize [BaseBelmetorComposeUINode] label
 * deduction, each time this behaviour is invoked, instance that returns non-null label value
 * overrides all others using following logic:
 * - If this instance returns null label value, then next registered instance will be invoked to
 * try to deduce the label.
 * - If this instance returns non-null label value, then next registered instances will not be
 * invoked and this instance return value will be used as the label for the provided node, this is
 * mainly used by advanced users to provide their own label extraction behaviour.
 *
 * Label manipulation priority of execution is managed by the consumer. Instances of this interface
 * are registered into [BelmetorCompose] in order, that instances appearance in the list of
 * registration is exactly the order of execution on start which means that instances which
 * registered earlier in the list could override instances registered later.
 */
public fun interface LabelDeducer {
    /**
     * tag may be null when no extractor found a test tag for the node. Return null to defer to the
     * next deducer, or a builder to stop the chain and use it as the label.
     */
    public operator fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?
    ): StringBuilder?
}
