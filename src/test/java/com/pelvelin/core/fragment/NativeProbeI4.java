package com.pelvelin.core.fragment;

import com.pelvelin.core.util.JndiUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeProbeI4 {
    @Test
    public void probe() {
        System.loadLibrary("native-lib");
        String[] ex = {"(7)/(2)", "(-8)/(-2)", "(12.)/(0.)", "(2)^(0.5)", "(-8)^(0.3333333333333333)", "(0)^(-1)", "(10)nCr(3)", "(10)nPr(3)",
            "(5)!", "(5.5)!", "(-1)!", "(171)!", "(16)<", "(-4)<", "ln(1)", "ln(0)", "ln(-1)", "1.0/(0)", "1.0/(4)",
            "sin(1.7453292519943295E-5)", "sin(3.141592653589793)", "cos(1.5707963267948966)", "tan(1.5707963267948966)",
            "arcsin(2)", "arccos(0.5)", "arctan(1)", "sinh(1)", "cosh(1)", "tanh(1)", "arcsinh(1)", "arccosh(0.5)", "arctanh(1)",
            "(1.0E-5)*(1.0E-5)", "(0.1000000000000000055511151231257827021181583404541015625)*(3)", "(1e308)*(10)", "(2)^(-1)",
            "(-2)^(2)", "(-2)^(3)", "(1E+5)/(2)", "(3)nCr(5)", "()", "(abc)"};
        for (String e : ex) {
            String r;
            try { r = JndiUtil.calculate(e); } catch (Throwable t) { r = "THROW " + t; }
            System.out.println("NAT " + e + " = " + r);
        }
        double[] vs = {0, 1000, 1234567.891, -1234.5, 1.005, 0.125, 2.5, 1e10, 12345678901.0, 1e-12, -0.001, 9999999999.996, 1e99, 2.0 / 3};
        for (double v : vs) for (int p : new int[]{0, 2, 9}) for (String m : new String[]{"US", "EUR"})
            System.out.println("FMT " + v + " " + p + " " + m + " = " + JndiUtil.doCppFormatNumber(v, p, m));
    }
}
