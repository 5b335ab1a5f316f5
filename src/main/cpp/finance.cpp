// Finance worksheets of native-lib: TVM, AMORT, cash flows (NPV/IRR/...), ICONV, PROFIT, Δ% and BRKEVN.
#include "native.h"

#include <algorithm>
#include <cctype>
#include <vector>

namespace {

// Safeguarded Newton on a sign-changing bracket [lo, hi] (numeric derivative, bisection when a
// Newton step leaves the bracket). Returns false when it does not converge.
template <class F>
bool refineRoot(F f, double lo, double hi, double &root) {
    double flo = f(lo);
    if (flo == 0) { root = lo; return true; }
    if (flo > 0) std::swap(lo, hi);  // from here on f(lo) < 0 < f(hi)
    double x = 0.5 * (lo + hi);
    for (int it = 0; it < 300; ++it) {
        double fx = f(x);
        if (!std::isfinite(fx)) return false;
        if (fx == 0) { root = x; return true; }
        (fx < 0 ? lo : hi) = x;
        double h = 1e-7 * std::max(1.0, std::fabs(x));
        double d = (f(x + h) - fx) / h;
        double next = x - fx / d;
        bool inside = std::isfinite(next) && next > std::min(lo, hi) && next < std::max(lo, hi);
        if (!inside) next = 0.5 * (lo + hi);
        double tol = 1e-15 * std::max(1.0, std::fabs(next));
        if (std::fabs(next - x) <= tol || std::fabs(hi - lo) <= tol) { root = next; return true; }
        x = next;
    }
    return false;
}

// Looks outward from x = 0 for the sign change nearest to 0 and refines it.
// Returns nullptr on success, else an error code (no sign change / no convergence).
template <class F>
const char *findRoot(F f, double &root) {
    double f0 = f(0.0);
    if (f0 == 0) { root = 0; return nullptr; }
    for (double step = 1e-3; step < 20; step *= 2) {
        for (double dir : {1.0, -1.0}) {
            double a = dir * step / 2, b = dir * step;
            if (step == 1e-3) a = 0;
            double fa = f(a), fb = f(b);
            if (std::isfinite(fa) && std::isfinite(fb) && (fa < 0) != (fb < 0) && fa != 0) {
                return refineRoot(f, a, b, root) ? nullptr : ERR_ITERATION;
            }
            if (fb == 0) { root = b; return nullptr; }
        }
    }
    return ERR_NO_SOLUTION;
}

// (e^(N·x) − 1)/(e^x − 1): the annuity factor ((1+i)^N − 1)/i with x = ln(1+i); N when i = 0.
double annuity(double n, double x) {
    return x == 0 ? n : std::expm1(n * x) / std::expm1(x);
}

// Per-payment-period rate as x = ln(1+i), i = (1 + I/Y/(100·C/Y))^(C/Y/P/Y) − 1.
const char *periodRate(double py, double cy, double iy, double &x) {
    if (!(py > 0) || !(cy > 0)) return ERR_INPUT;
    double base = iy / (100 * cy);
    if (!(base > -1)) return ERR_DOMAIN;
    x = cy / py * std::log1p(base);
    return nullptr;
}

// TVM residual PV(1+i)^N + PMT(1+i·b)((1+i)^N−1)/i + FV, divided by (1+i)^N when that is > 1
// (same sign, no overflow), as a function of x = ln(1+i).
double tvmResidual(double x, double n, double pv, double pmt, double fv, double b) {
    double i = std::expm1(x);
    if (x * n > 0) {  // scaled form: PV + PMT(1+ib)(1−(1+i)^−N)/i + FV(1+i)^−N
        return pv + pmt * (1 + i * b) * -std::expm1(-n * x) / i + fv * std::exp(-n * x);
    }
    return pv * std::exp(n * x) + pmt * (1 + i * b) * annuity(n, x) + fv;
}

// One cash-flow group: amount c repeated count times after period start.
struct Group { double c; double count; double start; };

// Σ CF_t·e^(−t·x − shift) over the flows that pass keep; with shift = −N·x this is Σ CF_t·(1+i)^(N−t).
template <class Keep>
double discounted(double cf0, const std::vector<Group> &gs, double x, double shift, Keep keep) {
    double sum = keep(cf0) ? cf0 * std::exp(-shift) : 0;
    for (const Group &g : gs) {
        if (!keep(g.c)) continue;
        if (x >= 0)  // Σ_{k=1..F} e^(−(s+k)x) = e^(−(s+1)x)·(1−e^(−Fx))/(1−e^(−x))
            sum += g.c * std::exp(-(g.start + 1) * x - shift) * annuity(g.count, -x);
        else         // = e^(−(s+F)x)·(e^(Fx)−1)/(e^x−1)
            sum += g.c * std::exp(-(g.start + g.count) * x - shift) * annuity(g.count, x);
    }
    return sum;
}

bool all(double) { return true; }

bool isBgn(const std::string &mode) {
    return mode.size() == 3 && std::toupper(mode[0]) == 'B' && std::toupper(mode[1]) == 'G' && std::toupper(mode[2]) == 'N';
}

}  // namespace

// Caller TvmCalculator:158-166 passes (P/Y, C/Y, "BGN"|"END", N, I/Y, PV, PMT, FV, target).
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppTVMCalculateReturnDouble(JNIEnv *env, jclass, jdouble py, jdouble cy,
        jstring jmode, jdouble n, jdouble iy, jdouble pv, jdouble pmt, jdouble fv, jstring jtarget) {
    const std::string target = toString(env, jtarget);
    const double b = isBgn(toString(env, jmode)) ? 1 : 0;
    if (!(py > 0) || !(cy > 0)) { throwError(env, ERR_INPUT); return 0; }

    if (target == "I/Y") {
        if (n == 0 || (pv == 0 && pmt == 0 && fv == 0)) { throwError(env, ERR_NO_SOLUTION); return 0; }
        double x;
        const char *err = findRoot([&](double t) { return tvmResidual(t, n, pv, pmt, fv, b); }, x);
        if (err) { throwError(env, err); return 0; }
        return checked(env, 100 * cy * std::expm1(x * py / cy));  // back to the annual nominal rate
    }

    double x;
    if (const char *err = periodRate(py, cy, iy, x)) { throwError(env, err); return 0; }
    const double i = std::expm1(x);
    const double due = 1 + i * b;  // payment factor for BGN
    if (target == "N") {
        double nper;
        if (x == 0) {
            if (pmt == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
            nper = -(pv + fv) / pmt;
        } else {
            double k = pmt * due / i;  // (1+i)^N·(PV + k) = k − FV
            double g = (k - fv) / (pv + k);
            if (!(g > 0) || !std::isfinite(g)) { throwError(env, ERR_NO_SOLUTION); return 0; }
            nper = std::log(g) / x;
        }
        return checked(env, nper);
    }
    const double growth = std::exp(n * x), factor = annuity(n, x);
    if (target == "FV") return checked(env, -(pv * growth + pmt * due * factor));
    if (target == "PV") return checked(env, -(fv + pmt * due * factor) / growth);
    if (target == "PMT") {
        double d = due * factor;
        if (d == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, -(pv * growth + fv) / d);
    }
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller FinanceScreen:46-49, 80-83, 111-114 passes
// (C/Y, N, "BGN"|"END", PV, P/Y, I/Y, FV, PMT, P1, P2, "PRN"|"BAL"|"INT"). N and FV are not needed.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppAMORTCalculateReturnDouble(JNIEnv *env, jclass, jdouble cy, jdouble,
        jstring jmode, jdouble pv, jdouble py, jdouble iy, jdouble, jdouble pmt, jint p1, jint p2, jstring jtarget) {
    const std::string target = toString(env, jtarget);
    const bool bgn = isBgn(toString(env, jmode));
    if (p1 < 1 || p2 < p1) { throwError(env, ERR_INPUT); return 0; }
    double x;
    if (const char *err = periodRate(py, cy, iy, x)) { throwError(env, err); return 0; }
    // Balance after k payments, B_k = S(1+i)^m + PMT((1+i)^m − 1)/i with m payments past the start S.
    // END: S = PV, m = k. BGN: the first payment carries no interest, so S = B_1 = PV + PMT, m = k − 1.
    const double start = bgn ? pv + pmt : pv, offset = bgn ? 1 : 0;
    auto balance = [&](double k) {
        return k <= 0 ? pv : start * std::exp((k - offset) * x) + pmt * annuity(k - offset, x);
    };
    // Interest of payment k is i·B_(k−1) = (i·S + PMT)(1+i)^m − PMT, m = k − 1 − offset (none for BGN k = 1).
    auto interest = [&]() {
        double first = std::max<double>(p1, 1 + offset), count = p2 - first + 1;
        if (count <= 0) return 0.0;
        double i = std::expm1(x);
        return (i * start + pmt) * std::exp((first - 1 - offset) * x) * annuity(count, x) - pmt * count;
    };
    if (target == "BAL") return checked(env, balance(p2));
    if (target == "PRN") return checked(env, balance(p2) - balance(p1 - 1.0));
    if (target == "INT") return checked(env, -interest());  // shown with the sign of PMT
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller CalcController.computeCashFlow:64-80 passes (getInitialCashFlow = CF0, C01..Cn, F01..Fn, n,
// getInterestRate = I %, getReinvestRate = RI %, "NPV"|"NFV"|"PB"|"DPB"|"IRR"|"MOD").
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppCFCalculateReturnDouble(JNIEnv *env, jclass, jdouble cf0,
        jdoubleArray jamounts, jintArray jcounts, jint dp, jdouble rate, jdouble reinvest, jstring jtarget) {
    const std::string target = toString(env, jtarget);
    jsize na = jamounts ? env->GetArrayLength(jamounts) : 0, nc = jcounts ? env->GetArrayLength(jcounts) : 0;
    jsize size = std::max<jsize>(0, std::min<jsize>(dp, std::min(na, nc)));
    std::vector<jdouble> amounts(size);
    std::vector<jint> counts(size);
    if (size > 0) {
        env->GetDoubleArrayRegion(jamounts, 0, size, amounts.data());
        env->GetIntArrayRegion(jcounts, 0, size, counts.data());
    }
    std::vector<Group> groups;
    double total = 0;  // N = ΣF
    for (jsize j = 0; j < size; ++j) {
        if (counts[j] < 1) { throwError(env, ERR_INPUT); return 0; }
        groups.push_back({amounts[j], double(counts[j]), total});
        total += counts[j];
    }
    if (!(rate > -100) || !(reinvest > -100)) { throwError(env, ERR_DOMAIN); return 0; }
    const double x = std::log1p(rate / 100);

    if (target == "NPV") return checked(env, discounted(cf0, groups, x, 0, all));
    if (target == "NFV") return checked(env, discounted(cf0, groups, x, -total * x, all));
    if (target == "PB" || target == "DPB") {
        if (cf0 >= 0) return 0;
        const bool disc = target == "DPB";
        double sum = cf0, t = 0;
        for (const Group &g : groups) {
            for (jint k = 0; k < g.count; ++k) {
                ++t;
                double flow = disc ? g.c * std::exp(-t * x) : g.c;
                if (sum + flow >= 0) return checked(env, (t - 1) + (-sum) / flow);  // interpolate in the period
                sum += flow;
            }
        }
        throwError(env, ERR_NO_SOLUTION);  // never pays back
        return 0;
    }
    bool hasPos = cf0 > 0, hasNeg = cf0 < 0;
    for (const Group &g : groups) { hasPos |= g.c > 0; hasNeg |= g.c < 0; }
    if (target == "IRR") {
        if (!hasPos || !hasNeg) { throwError(env, ERR_NO_SOLUTION); return 0; }
        double root;
        // NPV(x)·(1+i)^N for x < 0 keeps the sum finite; the sign is the same.
        const char *err = findRoot([&](double t) { return discounted(cf0, groups, t, t < 0 ? -total * t : 0, all); }, root);
        if (err) { throwError(env, err); return 0; }
        return checked(env, 100 * std::expm1(root));
    }
    if (target == "MOD") {
        if (!hasPos || !hasNeg || total == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        const double xr = std::log1p(reinvest / 100);
        double gains = discounted(cf0, groups, xr, -total * xr, [](double v) { return v > 0; });  // FV at RI
        double costs = -discounted(cf0, groups, x, 0, [](double v) { return v < 0; });          // PV at I
        if (!(gains > 0) || !(costs > 0)) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, 100 * (std::pow(gains / costs, 1 / total) - 1));
    }
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller ConversionScreen:237, 251 passes (NOM, EFF, C/Y, "NOM"|"EFF").
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppICONVCalculateReturnDouble(JNIEnv *env, jclass, jdouble nom, jdouble eff,
        jdouble cy, jstring jtype) {
    const std::string type = toString(env, jtype);
    if (!(cy > 0)) { throwError(env, ERR_INPUT); return 0; }
    if (type == "EFF") {
        double base = 1 + nom / (100 * cy);
        if (!(base > 0)) { throwError(env, ERR_DOMAIN); return 0; }
        return checked(env, 100 * (std::pow(base, cy) - 1));
    }
    if (type == "NOM") {
        double base = 1 + eff / 100;
        if (!(base > 0)) { throwError(env, ERR_DOMAIN); return 0; }
        return checked(env, 100 * cy * (std::pow(base, 1 / cy) - 1));
    }
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller CostMarginPage:213 passes (CST, SEL, MAR, "CST"|"SEL"|"MAR"); margin is % of selling price.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppProfitCalculateReturnDouble(JNIEnv *env, jclass, jdouble cost, jdouble sell,
        jdouble margin, jstring jmode) {
    const std::string mode = toString(env, jmode);
    if (mode == "CST") return checked(env, sell * (1 - margin / 100));
    if (mode == "SEL") {
        if (margin == 100) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, cost / (1 - margin / 100));
    }
    if (mode == "MAR") {
        if (sell == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, 100 * (sell - cost) / sell);
    }
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller AmortizationPage:248 passes (OLD, NEW, %CH, #PD, "OLD"|"NEW"|"%CH"|"#PD") for the Δ% worksheet.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppPercentCalculateReturnDouble(JNIEnv *env, jclass, jdouble oldValue,
        jdouble newValue, jdouble change, jdouble periods, jstring jmode) {
    const std::string mode = toString(env, jmode);
    const double g = 1 + change / 100;
    if (mode == "NEW" || mode == "OLD") {
        double growth = std::pow(g, periods);
        if (std::isnan(growth)) { throwError(env, ERR_DOMAIN); return 0; }  // negative g, fractional #PD
        if (mode == "NEW") return checked(env, oldValue * growth);
        if (growth == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, newValue / growth);
    }
    if (mode == "%CH") {
        if (oldValue == 0 || periods == 0 || newValue / oldValue < 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, 100 * (std::pow(newValue / oldValue, 1 / periods) - 1));
    }
    if (mode == "#PD") {
        if (oldValue == 0 || !(newValue / oldValue > 0) || !(g > 0) || g == 1) {
            throwError(env, ERR_NO_SOLUTION);
            return 0;
        }
        return checked(env, std::log(newValue / oldValue) / std::log(g));
    }
    throwError(env, ERR_INPUT);
    return 0;
}

// Caller FinanceFragment:292 passes (FC, VC, P, PFT, Q, "FC"|"VC"|"P"|"PFT"|"Q"); PFT = P·Q − VC·Q − FC.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppBRKEVNCalculateReturnDouble(JNIEnv *env, jclass, jdouble fc, jdouble vc,
        jdouble p, jdouble pft, jdouble q, jstring jmode) {
    const std::string mode = toString(env, jmode);
    if (mode == "FC") return checked(env, (p - vc) * q - pft);
    if (mode == "PFT") return checked(env, (p - vc) * q - fc);
    if (mode == "VC" || mode == "P") {
        if (q == 0) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, mode == "VC" ? p - (fc + pft) / q : vc + (fc + pft) / q);
    }
    if (mode == "Q") {
        if (p == vc) { throwError(env, ERR_NO_SOLUTION); return 0; }
        return checked(env, (fc + pft) / (p - vc));
    }
    throwError(env, ERR_INPUT);
    return 0;
}
