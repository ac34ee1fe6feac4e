package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * One ComposableLambdaImpl per preview is built when the object is first touched and then shared.
 * Each key therefore stays bound to the same body for the life of the process.
 */
public object ListItemTwoLinesSimplePreviewSingletons {
  @JvmField
  public val `_lambda$_983897982`: ComposableLambdaImpl =
      ComposableLambdaImpl(-983897982, ListItemPreviewLambda(11), false)

  @JvmField
  public val `_lambda$_2129680638`: ComposableLambdaImpl =
      ComposableLambdaImpl(-2129680638, ListItemPreviewLambda(12), false)

  @JvmField
  public val `lambda$1970692098`: ComposableLambdaImpl =
      ComposableLambdaImpl(1970692098, ListItemPreviewLambda(13), false)

  @JvmField
  public val `_lambda$_28618046`: ComposableLambdaImpl =
      ComposableLambdaImpl(-28618046, ListItemPreviewLambda(14), false)

  @JvmField
  public val `lambda$1566282626`: ComposableLambdaImpl =
      ComposableLambdaImpl(1566282626, ListItemPreviewLambda(15), false)

  @JvmField
  public val `_lambda$_220160254`: ComposableLambdaImpl =
      ComposableLambdaImpl(-220160254, ListItemPreviewLambda(16), false)

  @JvmField
  public val `_lambda$_1587239102`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1587239102, ListItemPreviewLambda(17), false)

  @JvmField
  public val `lambda$153465026`: ComposableLambdaImpl =
      ComposableLambdaImpl(153465026, ListItemPreviewLambda(18), false)

  @JvmField
  public val `lambda$1944552962`: ComposableLambdaImpl =
      ComposableLambdaImpl(1944552962, ListItemPreviewLambda(19), false)

  @JvmField
  public val `_lambda$_1234247294`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1234247294, ListItemPreviewLambda(20), false)

  @JvmField
  public val `_lambda$_591435422`: ComposableLambdaImpl =
      ComposableLambdaImpl(-591435422, ListItemPreviewLambda(21), false)

  @JvmField
  public val `lambda$1983638050`: ComposableLambdaImpl =
      ComposableLambdaImpl(1983638050, ListItemPreviewLambda(22), false)

  @JvmField
  public val `_lambda$_1283197598`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1283197598, ListItemPreviewLambda(23), false)

  @JvmField
  public val `lambda$412155682`: ComposableLambdaImpl =
      ComposableLambdaImpl(412155682, ListItemPreviewLambda(24), false)

  @JvmField
  public val `lambda$1348310498`: ComposableLambdaImpl =
      ComposableLambdaImpl(1348310498, ListItemPreviewLambda(25), false)

  @JvmField
  public val `lambda$1055021346`: ComposableLambdaImpl =
      ComposableLambdaImpl(1055021346, ListItemPreviewLambda(26), false)

  @JvmField
  public val `_lambda$_554681566`: ComposableLambdaImpl =
      ComposableLambdaImpl(-554681566, ListItemPreviewLambda(27), false)

  @JvmField
  public val `lambda$527853410`: ComposableLambdaImpl =
      ComposableLambdaImpl(527853410, ListItemPreviewLambda(28), false)

  /**
   * ListItemPreviewLambda has no explicit case for 29, so this field renders through its else
   * branch.
   */
  @JvmField
  public val `lambda$99211042`: ComposableLambdaImpl =
      ComposableLambdaImpl(99211042, ListItemPreviewLambda(29), false)

  /**
   * From here the body is ListSectionHeaderPreviewLambda, whose ids start at 1 and are numbered
   * apart from the ListItemPreviewLambda ids above.
   */
  @JvmField
  public val `lambda$1486814242`: ComposableLambdaImpl =
      ComposableLambdaImpl(1486814242,
      ListSectionHeaderPreviewLambda(1), false)

  @JvmField
  public val `_lambda$_971817694`: ComposableLambdaImpl =
      ComposableLambdaImpl(-971817694,
      ListSectionHeaderPreviewLambda(2), false)

  @JvmField
  public val `lambda$1643903522`: ComposableLambdaImpl =
      ComposableLambdaImpl(1643903522,
      ListSectionHeaderPreviewLambda(3), false)

  @JvmField
  public val `lambda$310380578`: ComposableLambdaImpl =
      ComposableLambdaImpl(310380578,
      ListSectionHeaderPreviewLambda(4), false)

  @JvmField
  public val `lambda$1697151330`: ComposableLambdaImpl =
      ComposableLambdaImpl(1697151330,
      ListSectionHeaderPreviewLambda(5), false)

  @JvmField
  public val `lambda$307760674`: ComposableLambdaImpl =
      ComposableLambdaImpl(307760674,
      ListSectionHeaderPreviewLambda(6), false)

  @JvmField
  public val `_lambda$_1233991454`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1233991454,
      ListSectionHeaderPreviewLambda(7), false)

  @JvmField
  public val `_lambda$_971783326`: ComposableLambdaImpl =
      ComposableLambdaImpl(-971783326,
      ListSectionHeaderPreviewLambda(8), false)

  @JvmField
  public val `lambda$775138594`: ComposableLambdaImpl =
      ComposableLambdaImpl(775138594,
      ListSectionHeaderPreviewLambda(9), false)

  @JvmField
  public val `lambda$806859042`: ComposableLambdaImpl =
      ComposableLambdaImpl(806859042,
      ListSectionHeaderPreviewLambda(10), false)

  @JvmField
  public val `_lambda$_137919070`: ComposableLambdaImpl =
      ComposableLambdaImpl(-137919070,
      ListSectionHeaderPreviewLambda(11), false)
}
