package androidx.compose.material3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Merged app lambdas; switching_field picks one. */
public final class AppBarKt$$ExternalSyntheticLambda15 implements Function1 {
    public Function0 f$0;
    public final /* synthetic */ int switching_field;

    public /* synthetic */ AppBarKt$$ExternalSyntheticLambda15(int i) {
        this.switching_field = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            default:
                // 19: the report was sent, so the screen closes.
                this.f$0.invoke();
                return Unit.INSTANCE;
        }
    }
}
