/*
 * Composable report screen. It reads the state's result to show an AsyncActionView with
 * error-dismiss and retry handlers. It then lays out a Scaffold whose top bar holds the back
 * action and whose body receives the state, a loading flag and the focus manager. The handlers are
 * kept with remember, so they are rebuilt only when their captured argument changes. When the
 * composition group closes, the function registers itself with the same arguments, so Compose can
 * re-run it in isolation.
 */
package io.element.android.features.messages.impl.report;

import androidx.compose.material.TextFieldDefaults$$ExternalSyntheticLambda1;
import androidx.compose.material3.AppBarKt$$ExternalSyntheticLambda15;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.CompositionLocalsKt;

import io.element.android.features.joinroom.impl.JoinRoomViewKt$$ExternalSyntheticLambda2;
import io.element.android.features.login.impl.LoginFlowNode$$ExternalSyntheticLambda3;
import io.element.android.features.messages.impl.MessagesViewLambda37;
import io.element.android.features.poll.api.pollcontent.PollContentViewKt$$ExternalSyntheticLambda8;
import io.element.android.features.reportroom.impl.ReportRoomViewKt$$ExternalSyntheticLambda0;
import io.element.android.libraries.architecture.AsyncAction;
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt;
import io.element.android.libraries.designsystem.theme.components.IconKt;

import java.lang.invoke.VarHandle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ReportMessageViewKt {
    /**
     * Shared composable lambda built once at class load. It is passed to AsyncActionView in the
     * Function2 slot between the retry handler and the success content.
     */
    public static final ComposableLambdaImpl _lambda$_140215073 = new ComposableLambdaImpl(-140215073, false, new PollContentViewKt$$ExternalSyntheticLambda8(4));

    public static final void ReportMessageView(ReportMessageState state, Function0 onBackClick, Modifier modifier, GapComposer composer, int i) {
        int i2;
        // Throws NullPointerException at once if onBackClick is null.
        onBackClick.getClass();
        composer.startRestartGroup(-729836553);
        // Each parameter owns a bit field in i2: state uses mask 14, onBackClick 112 and modifier
        // 896. A parameter whose bits the caller left at zero is checked here. It is marked 4, 32
        // or 256 when changed, and 2, 16 or 128 when unchanged.
        if ((i & 6) == 0) {
            i2 = (((i & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changedInstance(onBackClick) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changed(modifier) ? 256 : 128;
        }
        // The body is skipped only when all three parameters are marked unchanged, that is bits 2,
        // 16 and 128 are set with bit 1 clear. For example, i=0 with only state changed gives i2 =
        // 4|16|128 = 148. Then 148 & 147 = 144, which is not 146, so the body runs.
        if (composer.shouldExecute((i2 & 147) != 146, i2 & 1)) {
            FocusManager focusOwner = composer.consume(CompositionLocalsKt.getLocalFocusManager());
            AsyncAction result = state.result;
            // A loading result is captured by the Scaffold body below.
            boolean z = result instanceof AsyncAction.Loading;
            // True when onBackClick was marked changed. That forces the dismiss handler to be
            // rebuilt instead of reused.
            boolean changedInstance = (i2 & 112) == 32;
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The empty sentinel means nothing was remembered at this slot yet, so the first
            // composition always builds the handler.
            if (changedInstance || rememberedValue == empty) {
                AppBarKt$$ExternalSyntheticLambda15 onErrorDismiss = new AppBarKt$$ExternalSyntheticLambda15(19);
                onErrorDismiss.f$0 = onBackClick;
                rememberedValue = onErrorDismiss;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            // State counts as changed if its bits read 4. It also counts when bit 8 is set and the
            // composer reports a new instance.
            boolean changedInstance2 = (i2 & 14) == 4 || (i2 & 8) != 0 && composer.changedInstance(state);
            Object rememberedValue2 = composer.rememberedValue();
            if (changedInstance2 || rememberedValue2 == empty) {
                LoginFlowNode$$ExternalSyntheticLambda3 onRetry = new LoginFlowNode$$ExternalSyntheticLambda3(14);
                onRetry.f$0 = state;
                rememberedValue2 = onRetry;
                VarHandle.storeStoreFence();
                composer.updateRememberedValue(rememberedValue2);
            }
            JoinRoomViewKt$$ExternalSyntheticLambda2 successContent = new JoinRoomViewKt$$ExternalSyntheticLambda2(24);
            // The error-dismiss handler wraps onBackClick, and the retry handler wraps the current
            // state.
            AsyncFailureKt.AsyncActionView(result, function1, (Function0) rememberedValue2, null, (Function2) _lambda$_140215073, null, successContent, null, composer, 24576, 168);
            ReportRoomViewKt$$ExternalSyntheticLambda0 topBarContent = new ReportRoomViewKt$$ExternalSyntheticLambda0(11);
            topBarContent.f$0 = onBackClick;
            VarHandle.storeStoreFence();
            ComposableLambda topBar = ComposableLambdaKt.rememberComposableLambda(-855359045, true, topBarContent, composer, 0);
            TextFieldDefaults$$ExternalSyntheticLambda1 bodyContent = new TextFieldDefaults$$ExternalSyntheticLambda1(4);
            // The body lambda captures the state, the loading flag and the focus manager. The
            // fence orders these writes before the lambda is remembered.
            bodyContent.f$2 = state;
            bodyContent.f$0 = z;
            bodyContent.f$3 = focusOwner;
            VarHandle.storeStoreFence();
            // Shifting i2 right by 6 and masking with 14 moves the modifier's change bits into the
            // lowest parameter slot, where Scaffold expects its modifier.
            IconKt.Scaffold_TvnljyQ(modifier, (Function2) topBar, null, null, null, 0, 0L, 0L, null, (Function3) ComposableLambdaKt.rememberComposableLambda(-1624252090, true, bodyContent, composer, 0), composer, (i2 >> 6) & 14 | 805306416, 508);
        } else {
            composer.skipToGroupEnd();
        }
        // The returned scope is null when nothing can trigger a recomposition. Otherwise it is
        // given a lambda that calls this function again with the same state, onBackClick, modifier
        // and original flag word i.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            MessagesViewLambda37 recompose = new MessagesViewLambda37(14);
            recompose.firstArg = state;
            recompose.secondArg = onBackClick;
            recompose.thirdArg = modifier;
            recompose.setIntArg(i);
            VarHandle.storeStoreFence();
            endRestartGroup.updateScope(recompose);
        }
    }
}
