/*
 * Appends str and then ch, and returns the builder's whole contents, not just the added part.
 */
package androidx.compose.runtime;

public final class z {
    public static String a(StringBuilder $this, String str, char ch) {
        $this.append(str);
        $this.append(ch);
        return $this.toString();
    }
}
