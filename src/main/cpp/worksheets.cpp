// JNI natives for the DATE, BOND, DEPR and STAT worksheets of libnative-lib (com.pelvelin.core.util.JndiUtil).
#include "native.h"

#include <algorithm>
#include <cstdio>
#include <vector>

namespace {

// ---------------------------------------------------------------- dates

struct Date {
    int y, m, d;
};

bool isLeap(int y) { return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0; }

int monthDays(int y, int m) {
    static const int days[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    return m == 2 && isLeap(y) ? 29 : days[m - 1];
}

// Day number of a civil date (days since 1970-01-01), and back.
long serial(const Date &t) {
    int y = t.y - (t.m <= 2);
    long era = (y >= 0 ? y : y - 399) / 400;
    long yoe = y - era * 400;
    long doy = (153 * (t.m + (t.m > 2 ? -3 : 9)) + 2) / 5 + t.d - 1;
    long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
    return era * 146097 + doe - 719468;
}

Date fromSerial(long z) {
    z += 719468;
    long era = (z >= 0 ? z : z - 146096) / 146097;
    long doe = z - era * 146097;
    long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
    long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    long mp = (5 * doy + 2) / 153;
    int d = (int)(doy - (153 * mp + 2) / 5 + 1);
    int m = (int)(mp < 10 ? mp + 3 : mp - 9);
    return {(int)(yoe + era * 400 + (m <= 2)), m, d};
}

bool allDigits(const std::string &s) {
    return !s.empty() && std::all_of(s.begin(), s.end(), [](char c) { return c >= '0' && c <= '9'; });
}

// Parses the typed calculator form "A.BBYY": A is one or two digits, BB two digits, YY two digits
// (50-99 → 19YY, else 20YY), as CalcController.parseDate reads it. US order is month.dayYY
// ("12.3190", "3.1507"); EUR order is day.monthYY ("31.1290"). Impossible dates are rejected.
bool parseDate(const std::string &s, bool us, Date &out) {
    size_t dot = s.find('.');
    if (dot == std::string::npos) return false;
    std::string head = s.substr(0, dot), tail = s.substr(dot + 1);
    if (head.size() > 2 || !allDigits(head) || tail.size() != 4 || !allDigits(tail)) return false;
    int a = std::stoi(head), b = std::stoi(tail.substr(0, 2)), yy = std::stoi(tail.substr(2));
    Date t{yy >= 50 ? 1900 + yy : 2000 + yy, us ? a : b, us ? b : a};
    if (t.m < 1 || t.m > 12 || t.d < 1 || t.d > monthDays(t.y, t.m)) return false;
    out = t;
    return true;
}

bool inRange(const Date &t) { return t.y >= 1950 && t.y <= 2049; }

// US 30/360: D1=31 → 30; D2=31 → 30 when D1 ≥ 30. No end-of-February adjustment.
int days360(Date a, Date b) {
    if (a.d == 31) a.d = 30;
    if (b.d == 31 && a.d >= 30) b.d = 30;
    return 360 * (b.y - a.y) + 30 * (b.m - a.m) + (b.d - a.d);
}

// The date `months` months from t; endOfMonth pins the day to the month's end, else it is clamped.
Date addMonths(const Date &t, int months, bool endOfMonth) {
    int total = t.y * 12 + (t.m - 1) + months;
    int y = total / 12, m = total % 12 + 1;
    int dim = monthDays(y, m);
    return {y, m, endOfMonth ? dim : std::min(t.d, dim)};
}

// ---------------------------------------------------------------- bond

struct Bond {
    double C, rv, f;  // coupon per period and redemption value (per 100 par), coupons per year
    double A, E, DSC; // accrued days, days in the coupon period, days settlement → next coupon
    int N;            // coupons left in (settlement, redemption]
    double ai() const { return C * A / E; }
    double w() const { return DSC / E; }
};

// Clean price at annual yield y (a fraction), and its derivative.
double bondPrice(const Bond &b, double y, double *slope = nullptr) {
    double w = b.w();
    if (b.N == 1) {
        double den = 1 + w * y / b.f;
        if (slope) *slope = -(b.rv + b.C) * (w / b.f) / (den * den);
        return (b.rv + b.C) / den - b.ai();
    }
    double v = 1 / (1 + y / b.f), price = 0, dp = 0;
    for (int k = 1; k <= b.N; k++) {
        double t = k - 1 + w, cf = b.C + (k == b.N ? b.rv : 0), pv = cf * std::pow(v, t);
        price += pv;
        dp -= pv * t * v / b.f;
    }
    if (slope) *slope = dp;
    return price - b.ai();
}

// Yield (fraction) at which the clean price is `price`: bracket, then Newton with bisection fallback.
const char *bondYield(const Bond &b, double price, double &y) {
    if (b.N == 1) {
        double dirty = price + b.ai();
        y = ((b.rv + b.C) - dirty) / dirty * b.f * b.E / b.DSC;
        return nullptr;
    }
    auto g = [&](double r, double *s = nullptr) { return bondPrice(b, r, s) - price; };
    double lo = 0, hi = 0.1; // the price falls as the yield rises
    for (int i = 0; g(lo) < 0; i++) {
        if (i > 200) return ERR_NO_SOLUTION;
        lo = -b.f + (lo + b.f) / 2;
    }
    for (int i = 0; g(hi) > 0; i++) {
        if (i > 60) return ERR_NO_SOLUTION;
        hi *= 2;
    }
    y = std::min(std::max(b.C * b.f / 100, lo), hi);
    for (int i = 0; i < 300; i++) {
        double slope, gy = g(y, &slope);
        if (gy == 0) return nullptr;
        if (gy > 0) lo = y; else hi = y;
        double next = y - gy / slope;
        if (!std::isfinite(next) || next <= lo || next >= hi) next = (lo + hi) / 2;
        if (std::fabs(next - y) < 1e-12) {
            y = next;
            return nullptr;
        }
        y = next;
    }
    return ERR_ITERATION;
}

// Modified duration in years at yield y (Macaulay duration / (1 + y/f)).
double bondDuration(const Bond &b, double y) {
    double w = b.w();
    if (b.N == 1) return (w / b.f) / (1 + w * y / b.f);
    double v = 1 / (1 + y / b.f), sum = 0, weighted = 0;
    for (int k = 1; k <= b.N; k++) {
        double t = k - 1 + w, pv = (b.C + (k == b.N ? b.rv : 0)) * std::pow(v, t);
        sum += pv;
        weighted += pv * t / b.f;
    }
    return weighted / sum / (1 + y / b.f);
}

// ---------------------------------------------------------------- depreciation

struct Depr {
    std::string method;
    double rate, life, f1, cost, salvage; // rate: the DB/DBX/DBF % of the chosen method
};

// Straight-line / sum-of-the-years'-digits amount for calendar year k. Calendar year k covers
// life-time [k-2+f1, k-1+f1]; life-year j covers [j-1, min(j, L)] and spreads its amount evenly.
// SYD with L = I + F: life-year j weighs (L-j+1) times its length, so a final part-year weighs F²
// and the weights total S = I·L - I(I-1)/2 + F² (= L(L+1)/2 for a whole L).
double linearAmount(const Depr &d, int k) {
    double L = d.life, B = d.cost - d.salvage;
    double a = std::max(0.0, k - 2 + d.f1), b = std::min(L, k - 1 + d.f1);
    if (b <= a) return 0;
    if (d.method != "SYD") return B / L * (b - a);
    double I = std::floor(L), F = L - I, S = I * L - I * (I - 1) / 2 + F * F, sum = 0;
    for (int j = (int)std::floor(a) + 1; j <= (int)std::ceil(b); j++) {
        double overlap = std::min(b, (double)j) - std::max(a, j - 1.0);
        if (overlap > 0) sum += B * (L - j + 1) / S * overlap;
    }
    return sum;
}

// Depreciation of calendar year `year`, with the book value after it.
void depreciate(const Depr &d, int year, double &dep, double &rbv) {
    double L = d.life;
    int last = std::max(1, (int)std::ceil(L + 1 - d.f1 - 1e-9)); // calendar years with depreciation
    if (year > last) {
        dep = 0;
        rbv = d.salvage;
        return;
    }
    bool declining = d.method == "DB" || d.method == "DBX" || d.method == "DBF";
    bool switches = d.method != "DB";
    bool straight = false;
    rbv = d.cost;
    for (int k = 1; k <= year; k++) {
        double rdv = rbv - d.salvage;
        if (!declining) {
            dep = linearAmount(d, k);
        } else if (k == last) {
            dep = rdv; // the final year takes whatever is left
        } else {
            double db = rbv * d.rate / (100 * L) * (k == 1 ? d.f1 : 1);
            double remaining = L - d.f1 - (k - 2); // life left at the start of year k ≥ 2
            double sl = k == 1 ? (d.cost - d.salvage) * d.f1 / L : remaining <= 1 ? rdv : rdv / remaining;
            if (switches && (straight || sl > db)) straight = true;
            dep = straight ? sl : db;
            dep = std::max(0.0, std::min(dep, rdv));
        }
        rbv -= dep;
    }
}

} // namespace

// ---------------------------------------------------------------- JNI

// DATE worksheet. firstDate/secondDate are US-order "M.DDYY"/"MM.DDYY". Target "DBD" returns the
// signed day count secondDate - firstDate on dayCount "ACT" or "360" (null = ACT) as an integer
// string; "DT1" returns secondDate - days and "DT2" firstDate + days (always actual days) as
// "MM-DD-YYYY", the form BaseScreen.formatDashedDate reads. Bad or out-of-range (1950-2049) dates → "6".
extern "C" JNIEXPORT jstring JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppDATECalculate(JNIEnv *env, jclass, jstring firstDate, jstring secondDate,
                                                        jint days, jstring dayCount, jstring target) {
    std::string t = toString(env, target), basis = toString(env, dayCount);
    Date d1{}, d2{};
    bool ok1 = parseDate(toString(env, firstDate), true, d1) && inRange(d1);
    bool ok2 = parseDate(toString(env, secondDate), true, d2) && inRange(d2);
    if (t == "DBD") {
        if (basis != "ACT" && basis != "360" && !basis.empty()) { throwError(env, ERR_INPUT); return nullptr; }
        if (!ok1 || !ok2) { throwError(env, ERR_DATE); return nullptr; }
        long n = basis == "360" ? days360(d1, d2) : serial(d2) - serial(d1);
        return env->NewStringUTF(std::to_string(n).c_str());
    }
    if (t != "DT1" && t != "DT2") { throwError(env, ERR_INPUT); return nullptr; }
    if (!(t == "DT1" ? ok2 : ok1)) { throwError(env, ERR_DATE); return nullptr; }
    Date r = t == "DT1" ? fromSerial(serial(d2) - days) : fromSerial(serial(d1) + days);
    if (!inRange(r)) { throwError(env, ERR_DATE); return nullptr; }
    char buf[16];
    std::snprintf(buf, sizeof buf, "%02d-%02d-%04d", r.m, r.d, r.y);
    return env->NewStringUTF(buf);
}

// BOND worksheet. Dates are US-order "M.DDYY"; couponRate and yieldRate are annual %, the values
// per 100 par; dayCount "ACT"/"360" (null = ACT); couponFrequency "1/Y"/"2/Y" (null = 2/Y).
// Targets: "PRI" clean price from yieldRate, "YLD" yield % from price, "AI" accrued interest,
// "DUR" modified duration in years at yieldRate.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppBONDCalculateReturnDouble(JNIEnv *env, jclass, jstring settlementDate,
                                                                    jdouble couponRate, jstring redemptionDate,
                                                                    jdouble redemptionValue, jstring dayCount,
                                                                    jstring couponFrequency, jdouble yieldRate,
                                                                    jdouble price, jstring target) {
    std::string t = toString(env, target), basis = toString(env, dayCount), freq = toString(env, couponFrequency);
    if (t != "PRI" && t != "YLD" && t != "AI" && t != "DUR") { throwError(env, ERR_INPUT); return 0; }
    if ((basis != "ACT" && basis != "360" && !basis.empty()) || (freq != "1/Y" && freq != "2/Y" && !freq.empty())) {
        throwError(env, ERR_INPUT);
        return 0;
    }
    Date sdt{}, rdt{};
    if (!parseDate(toString(env, settlementDate), true, sdt) || !parseDate(toString(env, redemptionDate), true, rdt) ||
        serial(sdt) >= serial(rdt)) {
        throwError(env, ERR_DATE);
        return 0;
    }
    if (!(couponRate > 0) || !(redemptionValue > 0) || (t == "YLD" && !(price > 0))) {
        throwError(env, ERR_INPUT);
        return 0;
    }

    Bond b{};
    b.f = freq == "1/Y" ? 1 : 2;
    b.C = couponRate / b.f;
    b.rv = redemptionValue;
    // Coupon dates step back from redemption; a month-end redemption keeps every coupon at month end.
    int step = freq == "1/Y" ? 12 : 6;
    bool eom = rdt.d == monthDays(rdt.y, rdt.m);
    Date ncd = rdt, pcd = rdt;
    int k = 0;
    while (serial(pcd) > serial(sdt)) {
        ncd = pcd;
        pcd = addMonths(rdt, -step * ++k, eom);
    }
    b.N = k;
    if (basis == "360") {
        b.E = 360 / b.f;
        b.A = std::min(std::max(0, days360(pcd, sdt)), (int)b.E);
        b.DSC = b.E - b.A;
    } else {
        b.A = serial(sdt) - serial(pcd);
        b.E = serial(ncd) - serial(pcd);
        b.DSC = serial(ncd) - serial(sdt);
    }

    double y = yieldRate / 100;
    if (t == "AI") return checked(env, b.ai());
    if (t == "YLD") {
        double solved = 0;
        if (const char *err = bondYield(b, price, solved)) { throwError(env, err); return 0; }
        return checked(env, solved * 100);
    }
    if (!(1 + y / b.f > 0) || (b.N == 1 && !(1 + b.w() * y / b.f > 0))) { throwError(env, ERR_DOMAIN); return 0; }
    return checked(env, t == "PRI" ? bondPrice(b, y) : bondDuration(b, y));
}

// DEPR worksheet. The slots follow the caller (FinanceCalcFragment.calculate):
// (method, DB %, DBX %, DBF %, life, M01, DT1 as EUR "D.MMYY"/"DD.MMYY" (SLF only), cost, salvage,
// year, target). Methods SL, SYD, DB, DBX, SLF, DBF; targets "DEP", "RBV", "RDV" for that year.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppDEPRCalculateReturnDouble(JNIEnv *env, jclass, jstring method,
                                                                    jdouble dbRate, jdouble dbxRate, jdouble dbfRate,
                                                                    jdouble life, jdouble startMonth, jstring startDate,
                                                                    jdouble cost, jdouble salvage, jdouble year,
                                                                    jstring target) {
    Depr d{toString(env, method), 0, life, 1, cost, salvage};
    std::string t = toString(env, target);
    const std::string &m = d.method;
    if ((m != "SL" && m != "SYD" && m != "DB" && m != "DBX" && m != "SLF" && m != "DBF") ||
        (t != "DEP" && t != "RBV" && t != "RDV")) {
        throwError(env, ERR_INPUT);
        return 0;
    }
    d.rate = m == "DB" ? dbRate : m == "DBX" ? dbxRate : dbfRate;
    bool declining = m == "DB" || m == "DBX" || m == "DBF";
    if (!(life > 0 && life <= 1e6) || !(cost >= 0) || !(salvage >= 0) || salvage > cost || !(year >= 1) ||
        (declining && !(d.rate > 0))) {
        throwError(env, ERR_INPUT);
        return 0;
    }
    if (m == "SLF") {
        // French prorata by days: the days left in the year on 30E/360, counting DT1 itself.
        Date dt1{};
        if (!parseDate(toString(env, startDate), false, dt1) || !inRange(dt1)) { throwError(env, ERR_DATE); return 0; }
        d.f1 = (360.0 - (30 * (dt1.m - 1) + std::min(dt1.d, 30) - 1)) / 360;
    } else {
        if (!(startMonth >= 1 && startMonth <= 13)) { throwError(env, ERR_INPUT); return 0; }
        d.f1 = (13 - startMonth) / 12;
    }
    double dep = 0, rbv = 0;
    depreciate(d, (int)std::min(year, 2e9), dep, rbv);
    return checked(env, t == "DEP" ? dep : t == "RBV" ? rbv : rbv - salvage);
}

// STAT worksheet. mode "LIN", "Ln", "EXP", "PWR" or "1-V" (y holds frequencies); e2 is X' (used
// by "PREDICTED_Y"), e3 is Y' (used by "PREDICTED_X"). In Ln/EXP/PWR the statistics and sums are
// those of u = ln x (Ln, PWR) and v = ln y (EXP, PWR); a = e^A and b = e^B (EXP) as in y = a·b^x.
extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppSTATCalculateReturnDouble(JNIEnv *env, jclass, jdoubleArray xs,
                                                                    jdoubleArray ys, jint count, jstring mode,
                                                                    jdouble xPred, jdouble yPred, jstring target) {
    std::string md = toString(env, mode), t = toString(env, target);
    if (md != "LIN" && md != "Ln" && md != "EXP" && md != "PWR" && md != "1-V") { throwError(env, ERR_INPUT); return 0; }
    int n = std::max(0, (int)count);
    n = std::min(n, xs ? (int)env->GetArrayLength(xs) : 0);
    n = std::min(n, ys ? (int)env->GetArrayLength(ys) : 0);
    std::vector<double> x(n), y(n);
    if (n > 0) {
        env->GetDoubleArrayRegion(xs, 0, n, x.data());
        env->GetDoubleArrayRegion(ys, 0, n, y.data());
    }

    if (md == "1-V") {
        double N = 0, sx = 0, sxx = 0;
        for (int i = 0; i < n; i++) {
            if (!(y[i] >= 0)) { throwError(env, ERR_INPUT); return 0; }
            N += y[i];
            sx += y[i] * x[i];
            sxx += y[i] * x[i] * x[i];
        }
        if (t == "NUMBER_OF_OBSERVATIONS") return checked(env, N);
        if (t == "SUM_OF_X") return checked(env, sx);
        if (t == "SUM_OF_X_SQUARED") return checked(env, sxx);
        bool sample = t == "SAMPLE_STANDARD_DEVIATION_OF_X";
        if (t != "MEAN_OF_X" && !sample && t != "POPULATION_STANDARD_DEVIATION_OF_X") { throwError(env, ERR_INPUT); return 0; }
        if (!(N > (sample ? 1 : 0))) { throwError(env, ERR_INPUT); return 0; }
        double mean = sx / N;
        if (t == "MEAN_OF_X") return checked(env, mean);
        return checked(env, std::sqrt(std::max(0.0, sxx - N * mean * mean) / (sample ? N - 1 : N)));
    }

    bool logX = md == "Ln" || md == "PWR", logY = md == "EXP" || md == "PWR";
    double su = 0, sv = 0, suu = 0, svv = 0, suv = 0;
    for (int i = 0; i < n; i++) {
        if ((logX && !(x[i] > 0)) || (logY && !(y[i] > 0))) { throwError(env, ERR_DOMAIN); return 0; }
        double u = logX ? std::log(x[i]) : x[i], v = logY ? std::log(y[i]) : y[i];
        su += u; sv += v; suu += u * u; svv += v * v; suv += u * v;
    }
    if (t == "NUMBER_OF_OBSERVATIONS") return n;
    if (t == "SUM_OF_X") return checked(env, su);
    if (t == "SUM_OF_X_SQUARED") return checked(env, suu);
    if (t == "SUM_OF_Y") return checked(env, sv);
    if (t == "SUM_OF_Y_SQUARED") return checked(env, svv);
    if (t == "SUM_OF_XY") return checked(env, suv);
    if (n < 1) { throwError(env, ERR_INPUT); return 0; }
    double mu = su / n, mv = sv / n;
    double Suu = std::max(0.0, suu - n * mu * mu), Svv = std::max(0.0, svv - n * mv * mv), Suv = suv - n * mu * mv;
    if (t == "MEAN_OF_X") return checked(env, mu);
    if (t == "MEAN_OF_Y") return checked(env, mv);
    if (t == "POPULATION_STANDARD_DEVIATION_OF_X") return checked(env, std::sqrt(Suu / n));
    if (t == "POPULATION_STANDARD_DEVIATION_OF_Y") return checked(env, std::sqrt(Svv / n));
    if (n < 2) { throwError(env, ERR_INPUT); return 0; }
    if (t == "SAMPLE_STANDARD_DEVIATION_OF_X") return checked(env, std::sqrt(Suu / (n - 1)));
    if (t == "SAMPLE_STANDARD_DEVIATION_OF_Y") return checked(env, std::sqrt(Svv / (n - 1)));

    // Regression v = A + B·u.
    if (!(Suu > 0)) { throwError(env, ERR_DOMAIN); return 0; }
    double B = Suv / Suu, A = mv - B * mu;
    if (t == "CORRELATION_COEFFICIENT") {
        if (!(Svv > 0)) { throwError(env, ERR_DOMAIN); return 0; }
        return checked(env, std::max(-1.0, std::min(1.0, Suv / std::sqrt(Suu * Svv))));
    }
    if (t == "LINEAR_REGRESSION_Y_INTERCEPT") return checked(env, logY ? std::exp(A) : A);
    if (t == "LINEAR_REGRESSION_SLOPE") return checked(env, md == "EXP" ? std::exp(B) : B);
    if (t == "PREDICTED_Y") {
        if (logX && !(xPred > 0)) { throwError(env, ERR_DOMAIN); return 0; }
        double v = A + B * (logX ? std::log(xPred) : xPred);
        return checked(env, logY ? std::exp(v) : v);
    }
    if (t == "PREDICTED_X") {
        if ((logY && !(yPred > 0)) || B == 0) { throwError(env, ERR_DOMAIN); return 0; }
        double u = ((logY ? std::log(yPred) : yPred) - A) / B;
        return checked(env, logX ? std::exp(u) : u);
    }
    throwError(env, ERR_INPUT);
    return 0;
}
