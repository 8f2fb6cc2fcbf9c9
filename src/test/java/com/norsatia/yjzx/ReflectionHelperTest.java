/*
 * Calls ReflectionHelper's static entry points directly, with no app launched, and checks the JSON
 * each one answers. The answer holds isSuccess plus res, where res is the value as text on success
 * and the reason on failure. The targets are mostly JDK classes, so the expected results are fixed
 * by the standard library.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** ReflectionHelper, as the game's C# calls it. */
public class ReflectionHelperTest {

    private static JSONObject execute(String className, String funcName, String args) throws Exception {
        // Parses Execute's answer so that tests can read single fields from it.
        return new JSONObject(ReflectionHelper.Execute(className, funcName, args));
    }

    @Test
    public void readStaticFieldAnswersTheValueOrWhyNot() throws Exception {
        assertEquals("{\"isSuccess\":true,\"res\":\"0\"}", ReflectionHelper.ReadStaticField("com.cy.fusion.CYFusion", "is", ""));
        JSONObject missing = new JSONObject(ReflectionHelper.ReadStaticField("com.cy.fusion.CYFusion", "nope", ""));
        assertEquals(false, missing.getBoolean("isSuccess"));
        // A failed lookup lists the class's fields separated by semicolons, so ";is;" shows that
        // the existing field appears in that list.
        assertTrue(missing.getString("res").startsWith("not found field.field name:nope we have:"));
        assertTrue(missing.getString("res").contains(";is;"));
        // A static field holding null is still a success, with res "null".
        assertEquals("{\"isSuccess\":true,\"res\":\"null\"}", ReflectionHelper.ReadStaticField("com.cy.fusion.CYFusion", "vip", ""));
        JSONObject noClass = new JSONObject(ReflectionHelper.ReadStaticField("no.such.Type", "is", ""));
        assertEquals(false, noClass.getBoolean("isSuccess"));
        // A missing class answers with the exception's text.
        assertTrue(noClass.getString("res").startsWith("java.lang.ClassNotFoundException"));
    }

    @Test
    public void executeConvertsEachArgumentToItsParameterType() throws Exception {
        // Each string argument is converted to the parameter type: 10 in binary is 1010, and 255
        // in hex is ff.
        assertEquals("1010", execute("java.lang.Integer", "toBinaryString", "10").getString("res"));
        assertEquals("ff", execute("java.lang.Long", "toHexString", "255").getString("res"));
        assertEquals("0x1.8p0", execute("java.lang.Float", "toHexString", "1.5").getString("res"));
        assertEquals("0x1.0p-1", execute("java.lang.Double", "toHexString", "0.5").getString("res"));
        // Two arguments are joined by the separator shown; 1 rotated left by 3 bits gives 8.
        assertEquals("8", execute("java.lang.Integer", "rotateLeft", "1*#7370#3").getString("res"));
        // A void method answers success with an empty res.
        assertEquals("{\"isSuccess\":true,\"res\":\"\"}", execute("java.lang.Thread", "yield", "").toString());
    }

    @Test
    public void executeAnswersWhyItCouldNotRun() throws Exception {
        JSONObject missing = execute("java.lang.Runnable", "nope", "");
        // A missing method answers with the class's method names, each followed by a semicolon.
        assertEquals("{\"isSuccess\":false,\"res\":\"not found method.method name:nope we have:run;\"}", missing.toString());
        JSONObject badNumber = execute("java.lang.Integer", "toBinaryString", "ten");
        assertEquals(false, badNumber.getBoolean("isSuccess"));
        // An argument that cannot be converted answers with the NumberFormatException text.
        assertTrue(badNumber.getString("res").startsWith("java.lang.NumberFormatException"));
        // G lists the class's method names, each followed by a comma.
        assertEquals("run,", ReflectionHelper.G("java.lang.Runnable"));
    }
}
