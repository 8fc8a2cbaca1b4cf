package ai.belmetor.compose

/**
 * Returns true if the current node has a text label.
 *
 * A text label is non-empty content which represents a textual label of any kind, such as a text
 * on a button, a text label, etc.
 *
 * Eg. A list item with text = "A Random Item" in a list of restaurants, the user can click on a
 * given restaurant, in this case, this list item a clickable item and should be considered as
 * `ActionableElement` else it should be recognized as `TextElement`.
 */
internal val textLabelRule: SemanticRule = TextLabelRule

/**
 * Returns true if the current node has an OnClick semantics action or a clickable modifier,
 * which indicates that this compose element can have click actions.
 */
internal val clickabilityRule: SemanticRule = ClickabilityRule

/**
 * Returns true if the current node has an OnLongClick semantics action or a combined clickable
 * modifier, which indicates that this compose element can have long click actions.
 */
internal val longClickabilityRule: SemanticRule = LongClickabilityRule

/**
 * Returns true if the current node has `VerticalScrollAxisRange` semantics, which indicates that
 * this compose element is scrollable, i.e. a vertically scrolling Column or LazyColumn.
 */
internal val scrollabilityRule: SemanticRule = ScrollabilityRule

/**
 * Returns true if the current node has `HorizontalScrollAxisRange` semantics, which indicates that
 * this compose element can be swiped.
 */
internal val swipeabilityRule: SemanticRule = SwipeabilityRule

/**
 * Returns true if the current node can be recognized as toggleable, which indicates if the element
 * can be toggled on/off i.e. Switch, Checkbox, RadioButton.
 */
internal val toggleabilityRule: SemanticRule = ToggleabilityRule

/**
 * Returns true if the current node is ProgressBar at the current step, and need to change the step
 * to another.
 */
internal val progressabilityRule: SemanticRule = ProgressabilityRule

/**
 * An editable element is an element that a user can write into or can be pasted into.
 */
internal val editabilityRule: SemanticRule = EditabilityRule

/**
 * Returns true if the current node's Focused semantics property is true.
 */
internal val focusabilityRule: SemanticRule = FocusabilityRule

/**
 * Returns true if the current node is can be recognized as text element that can be selected and
 * can act like a copy text element i.e. SelectionContainer.
 */
internal val selectabilityRule: SemanticRule = SelectabilityRule

/**
 * Returns true if the current node is recognized as privacy masking.
 */
internal val privacyRule: SemanticRule = PrivacyRule

/**
 * Returns true if the current node is recognized as an image element.
 */
internal val mediaRule: SemanticRule = MediaRule
