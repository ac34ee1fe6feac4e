package androidx.compose.material3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Merged app lambdas; switching_field picks one. */
public final class ScrimKt$$ExternalSyntheticLambda3 implements Function0 {
    public Function0 f$0;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ ScrimKt$$ExternalSyntheticLambda3(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.switching_field) {
            default:
                // 25: the room notification settings' back action.
                this.f$0.invoke();
                return Unit.INSTANCE;
        }
    }
}
