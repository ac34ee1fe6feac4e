package io.element.android.features.joinroom.impl;

import kotlin.jvm.functions.Function1;

/** Merged app lambdas; switching_field picks one. */
public final class JoinRoomViewKt$$ExternalSyntheticLambda2 implements Function1 {
    public final /* synthetic */ int switching_field;

    public /* synthetic */ JoinRoomViewKt$$ExternalSyntheticLambda2(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            default:
                // 24: the message of a failed action, as the error dialog shows it.
                Throwable error = (Throwable) obj;
                return error.getMessage() != null ? error.getMessage() : error.toString();
        }
    }
}
