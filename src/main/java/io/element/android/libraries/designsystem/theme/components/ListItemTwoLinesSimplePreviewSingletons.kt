/*
 * Holds prebuilt composable lambdas as static fields, each a ComposableLambdaImpl wrapping a
 * ListItemPreviewLambda or ListSectionHeaderPreviewLambda created with a fixed index. The fields
 * are created once when the object is initialised, so every read returns the same instance. Each
 * ComposableLambdaImpl gets an integer key equal to the number in its field name, the boolean
 * false, and the wrapped body. The index passed to that body chooses what it renders.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

public object ListItemTwoLinesSimplePreviewSingletons {
  @JvmField
  public val `_lambda$_983897982`: ComposableLambdaImpl =
      ComposableLambdaImpl(-983897982, false, ListItemPreviewLambda(11))

  @JvmField
  public val `_lambda$_2129680638`: ComposableLambdaImpl =
      ComposableLambdaImpl(-2129680638, false, ListItemPreviewLambda(12))

  @JvmField
  public val `lambda$1970692098`: ComposableLambdaImpl =
      ComposableLambdaImpl(1970692098, false, ListItemPreviewLambda(13))

  @JvmField
  public val `_lambda$_28618046`: ComposableLambdaImpl =
      ComposableLambdaImpl(-28618046, false, ListItemPreviewLambda(14))

  @JvmField
  public val `lambda$1566282626`: ComposableLambdaImpl =
      ComposableLambdaImpl(1566282626, false, ListItemPreviewLambda(15))

  @JvmField
  public val `_lambda$_220160254`: ComposableLambdaImpl =
      ComposableLambdaImpl(-220160254, false, ListItemPreviewLambda(16))

  @JvmField
  public val `_lambda$_1587239102`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1587239102, false, ListItemPreviewLambda(17))

  @JvmField
  public val `lambda$153465026`: ComposableLambdaImpl =
      ComposableLambdaImpl(153465026, false, ListItemPreviewLambda(18))

  @JvmField
  public val `lambda$1944552962`: ComposableLambdaImpl =
      ComposableLambdaImpl(1944552962, false, ListItemPreviewLambda(19))

  @JvmField
  public val `_lambda$_1234247294`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1234247294, false, ListItemPreviewLambda(20))

  /**
   * Index 21 is the first two-line case in ListItemPreviewLambda, so this field renders
   * ListItemTwoLinesBothIconsErrorPreview.
   */
  @JvmField
  public val `_lambda$_591435422`: ComposableLambdaImpl =
      ComposableLambdaImpl(-591435422, false, ListItemPreviewLambda(21))

  @JvmField
  public val `lambda$1983638050`: ComposableLambdaImpl =
      ComposableLambdaImpl(1983638050, false, ListItemPreviewLambda(22))

  @JvmField
  public val `_lambda$_1283197598`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1283197598, false, ListItemPreviewLambda(23))

  @JvmField
  public val `lambda$412155682`: ComposableLambdaImpl =
      ComposableLambdaImpl(412155682, false, ListItemPreviewLambda(24))

  @JvmField
  public val `lambda$1348310498`: ComposableLambdaImpl =
      ComposableLambdaImpl(1348310498, false, ListItemPreviewLambda(25))

  @JvmField
  public val `lambda$1055021346`: ComposableLambdaImpl =
      ComposableLambdaImpl(1055021346, false, ListItemPreviewLambda(26))

  @JvmField
  public val `_lambda$_554681566`: ComposableLambdaImpl =
      ComposableLambdaImpl(-554681566, false, ListItemPreviewLambda(27))

  @JvmField
  public val `lambda$527853410`: ComposableLambdaImpl =
      ComposableLambdaImpl(527853410, false, ListItemPreviewLambda(28))

  /**
   * Index 29 has no case of its own in ListItemPreviewLambda. It reaches that class's else branch
   * and renders ListItemTwoLinesLeadingSwitchErrorPreview, so editing the else branch changes what
   * this field shows.
   */
  @JvmField
  public val `lambda$99211042`: ComposableLambdaImpl =
      ComposableLambdaImpl(99211042, false, ListItemPreviewLambda(29))

  /**
   * From here the wrapped body is ListSectionHeaderPreviewLambda with indexes 1 through 11. What
   * each of these indexes renders is decided by that class, not by ListItemPreviewLambda.
   */
  @JvmField
  public val `lambda$1486814242`: ComposableLambdaImpl =
      ComposableLambdaImpl(1486814242, false,
      ListSectionHeaderPreviewLambda(1))

  @JvmField
  public val `_lambda$_971817694`: ComposableLambdaImpl =
      ComposableLambdaImpl(-971817694, false,
      ListSectionHeaderPreviewLambda(2))

  @JvmField
  public val `lambda$1643903522`: ComposableLambdaImpl =
      ComposableLambdaImpl(1643903522, false,
      ListSectionHeaderPreviewLambda(3))

  @JvmField
  public val `lambda$310380578`: ComposableLambdaImpl =
      ComposableLambdaImpl(310380578, false,
      ListSectionHeaderPreviewLambda(4))

  @JvmField
  public val `lambda$1697151330`: ComposableLambdaImpl =
      ComposableLambdaImpl(1697151330, false,
      ListSectionHeaderPreviewLambda(5))

  @JvmField
  public val `lambda$307760674`: ComposableLambdaImpl =
      ComposableLambdaImpl(307760674, false,
      ListSectionHeaderPreviewLambda(6))

  @JvmField
  public val `_lambda$_1233991454`: ComposableLambdaImpl =
      ComposableLambdaImpl(-1233991454, false,
      ListSectionHeaderPreviewLambda(7))

  @JvmField
  public val `_lambda$_971783326`: ComposableLambdaImpl =
      ComposableLambdaImpl(-971783326, false,
      ListSectionHeaderPreviewLambda(8))

  @JvmField
  public val `lambda$775138594`: ComposableLambdaImpl =
      ComposableLambdaImpl(775138594, false,
      ListSectionHeaderPreviewLambda(9))

  @JvmField
  public val `lambda$806859042`: ComposableLambdaImpl =
      ComposableLambdaImpl(806859042, false,
      ListSectionHeaderPreviewLambda(10))

  /**
   * Index 11 here is not the same as index 11 in the first field. The two wrapper classes each
   * switch on their own ids, so the same number can select unrelated previews.
   */
  @JvmField
  public val `_lambda$_137919070`: ComposableLambdaImpl =
      ComposableLambdaImpl(-137919070, false,
      ListSectionHeaderPreviewLambda(11))
}
