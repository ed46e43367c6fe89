/*
 * Declares one function type that can be called with different numbers of leading arguments. Every
 * form takes its plain Object arguments first, then an androidx.compose.runtime.c, then Integer
 * values, and returns Object. Function2 through Function11 cover zero to nine leading Objects
 * followed by a single Integer. Function13 through Function21 cover ten to eighteen leading
 * Objects followed by two Integers. An implementer must provide an invoke for all nineteen forms.
 * Each form has a different parameter count, so these overloads sit side by side without clashing
 * after erasure.
 */
package androidx.compose.runtime.internal;

import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

/**
 * There is no Function12 form. Ten Objects plus c and two Integers already make thirteen
 * parameters, so the count jumps from eleven to thirteen.
 */
public interface a extends Function2<androidx.compose.runtime.c, Integer, Object>,
        Function3<Object, androidx.compose.runtime.c, Integer, Object>,
        Function4<Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function5<Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function6<Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function7<Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function8<Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function9<Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function10<Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function11<Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Object>,
        Function13<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function14<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function15<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function16<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function17<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function18<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function19<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function20<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object>,
        Function21<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, androidx.compose.runtime.c, Integer, Integer, Object> {
}
