package ai.belmetor.compose

/**
 * Objects implementing this interface is allowed to customize [BaseBelmetorComposeUINode] label. Those
 * objects can do the following:
 * - Append to the passed builder and return it
 * - Alter the passed builder and return it
 * - Discard the passed builder and build a new [StringBuilder] from scratch to return it
 *
 * Label manipulation priority of execution is managed by the consumer. Instances of this
 * interface are registered into [BelmetorCompose] in order, that instances appearance in the list of
 * registration is exactly the order of execution on start which means with instances with high
 * priority could be registered first. Instances that come after current instance in the list will
 * receive the updated [StringBuilder] from this instance.
 */
public fun interface LabelAppender {
    /**
     * Must return a builder, which may be the one passed in or a new one; the returned builder is
     * what the next appender receives.
     */
    public operator fun invoke(builder: StringBuilder): StringBuilder
}
