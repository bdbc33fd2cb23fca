// Stand-in for the maa agent's @Instrumented marker (left by its bytecode instrumentation); it does nothing.
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Instrumented {
}
