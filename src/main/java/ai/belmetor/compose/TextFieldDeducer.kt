package ai.belmetor.compose

internal object TextFieldDeducer : LabelDeducer {
    override fun invoke(
        node: BaseBelmetorComposeUINode,
        builder: StringBuilder,
        tag: String?,
    ): StringBuilder? {
        // Appends "Field" only when editabilityRule passes; otherwise null with builder untouched.
        return if (editabilityRule(node)) {
            builder.append("Field")
        } else {
            null
        }
    }
}
