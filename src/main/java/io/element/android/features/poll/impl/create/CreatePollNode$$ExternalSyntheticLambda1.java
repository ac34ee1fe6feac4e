package io.element.android.features.poll.impl.create;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Merged app lambdas; switching_field picks one. */
public final class CreatePollNode$$ExternalSyntheticLambda1 implements Function0 {
    public final /* synthetic */ int switching_field;

    public /* synthetic */ CreatePollNode$$ExternalSyntheticLambda1(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            default:
                // 8: the reactions' show more/less button captures nothing; a long click does nothing.
                return Unit.INSTANCE;
        }
    }
}
