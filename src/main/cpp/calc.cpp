// Keypad expression evaluator and display number formatter (JndiUtil.doCppCalculateReturnDouble, doCppFormatNumber).
#include "native.h"

#include <algorithm>
#include <cctype>
#include <cstring>
#include <iomanip>
#include <locale>
#include <sstream>

namespace {

// Errors travel as the short code string up to the JNI entry point.
void require(bool ok, const char *code) {
    if (!ok) throw code;
}

bool isInteger(double x) { return x == std::floor(x); }

// Locale-independent decimal conversion ("12.", ".5", "1.7453292519943295E-5", long expansions).
bool readDouble(const std::string &text, double &v) {
    std::istringstream in(text);
    in.imbue(std::locale::classic());
    return !(in >> v).fail();
}

double factorial(double x) {
    require(x >= 0 && isInteger(x), ERR_DOMAIN);
    require(x <= 170, ERR_OVERFLOW);
    double r = 1;
    for (int k = 2; k <= x; ++k) r *= k;
    return r;
}

// nCr (choose) or nPr; n and r must be integers with 0 <= r <= n.
double arrange(double n, double r, bool choose) {
    require(std::isfinite(n) && std::isfinite(r), ERR_OVERFLOW);
    require(r >= 0 && r <= n && isInteger(n) && isInteger(r), ERR_DOMAIN);
    if (choose) r = std::min(r, n - r);
    double v = 1;  // overflows to inf within ~1000 steps, which ends the loop
    for (double k = 1; k <= r && std::isfinite(v); ++k) v = choose ? v * (n - r + k) / k : v * (n - k + 1);
    return v;
}

double power(double base, double exponent) {
    require(!(base == 0 && exponent < 0), ERR_DOMAIN);
    if (base < 0 && !isInteger(exponent)) {  // only odd roots of negatives, e.g. (-8)^(1/3) = -2
        double root = 1 / exponent, odd = std::round(root);
        require(std::fabs(root - odd) < 1e-9 && std::fmod(odd, 2) != 0, ERR_DOMAIN);
        return -std::pow(-base, exponent);
    }
    return std::pow(base, exponent);
}

// Rounding residue of sin(pi) etc. becomes an exact 0 (DEG mode converts 180 to pi in Java).
double snap(double r, double x) { return std::fabs(r) < 1e-15 && std::fabs(x) > 1e-6 ? 0.0 : r; }

double function(const std::string &name, double x) {
    require(std::isfinite(x), ERR_OVERFLOW);
    if (name == "ln") return require(x > 0, ERR_DOMAIN), std::log(x);
    if (name == "sin") return snap(std::sin(x), x);
    if (name == "cos") return snap(std::cos(x), x);
    if (name == "tan") return require(std::fabs(std::cos(x)) > 1e-15, ERR_DOMAIN), snap(std::tan(x), x);
    if (name == "arcsin") return require(std::fabs(x) <= 1, ERR_DOMAIN), std::asin(x);
    if (name == "arccos") return require(std::fabs(x) <= 1, ERR_DOMAIN), std::acos(x);
    if (name == "arctan") return std::atan(x);
    if (name == "sinh") return std::sinh(x);
    if (name == "cosh") return std::cosh(x);
    if (name == "tanh") return std::tanh(x);
    if (name == "arcsinh") return std::asinh(x);
    if (name == "arccosh") return require(x >= 1, ERR_DOMAIN), std::acosh(x);
    if (name == "arctanh") return require(std::fabs(x) < 1, ERR_DOMAIN), std::atanh(x);
    throw ERR_INPUT;
}

// Recursive descent, loosest first: + -, * /, nCr nPr, postfix ! and < (square root), ^ (right), unary -.
struct Parser {
    const std::string &s;
    size_t i = 0;
    int depth = 0;

    void skip() { while (i < s.size() && std::isspace((unsigned char) s[i])) ++i; }
    bool digitAt(size_t k) const { return k < s.size() && std::isdigit((unsigned char) s[k]); }
    bool eat(const char *token) {
        skip();
        size_t n = std::strlen(token);
        if (s.compare(i, n, token) != 0) return false;
        i += n;
        return true;
    }

    double parse() {
        double v = sum();
        skip();
        require(i == s.size(), ERR_INPUT);
        return v;
    }
    double sum() {
        for (double v = product();;) {
            if (eat("+")) v += product();
            else if (eat("-")) v -= product();
            else return v;
        }
    }
    double product() {
        for (double v = combination();;) {
            if (eat("*")) v *= combination();
            else if (eat("/")) {
                double d = combination();
                require(d != 0, ERR_DOMAIN);
                v /= d;
            } else return v;
        }
    }
    double combination() {
        for (double v = postfix();;) {
            if (eat("nCr")) v = arrange(v, postfix(), true);
            else if (eat("nPr")) v = arrange(v, postfix(), false);
            else return v;
        }
    }
    double postfix() {
        for (double v = exponentiation();;) {
            if (eat("!")) v = factorial(v);
            else if (eat("<")) v = (require(v >= 0, ERR_DOMAIN), std::sqrt(v));
            else return v;
        }
    }
    double exponentiation() {
        double base = unary();
        return eat("^") ? power(base, exponentiation()) : base;
    }
    double unary() {
        if (eat("-")) return -unary();
        if (eat("+")) return unary();
        return primary();
    }
    double primary() {
        skip();
        std::string name;
        while (i < s.size() && std::isalpha((unsigned char) s[i])) name += s[i++];
        if (name.empty() && !eat("(")) return number();
        require(++depth < 200 && (name.empty() || eat("(")), ERR_INPUT);
        double v = sum();
        require(eat(")"), ERR_INPUT);
        --depth;
        return name.empty() ? v : function(name, v);
    }
    double number() {
        size_t start = i;
        while (digitAt(i)) ++i;
        bool digits = i > start;
        if (i < s.size() && s[i] == '.') ++i;
        while (digitAt(i)) ++i, digits = true;
        require(digits, ERR_INPUT);
        if (i < s.size() && (s[i] == 'e' || s[i] == 'E')) {
            size_t k = i + 1 + (i + 1 < s.size() && (s[i + 1] == '+' || s[i + 1] == '-'));
            if (digitAt(k)) for (i = k; digitAt(i);) ++i;
        }
        double v;  // the syntax was checked above, so only an out-of-range value fails here
        require(readDouble(s.substr(start, i - start), v), ERR_OVERFLOW);
        return v;
    }
};

// Shortest decimal digits that read back as |v|: |v| = 0.<digits> x 10^point.
void decimalDigits(double v, std::string &digits, int &point) {
    for (int precision = 0;; ++precision) {
        std::ostringstream out;
        out.imbue(std::locale::classic());
        out << std::scientific << std::setprecision(precision) << std::fabs(v);
        std::string text = out.str();  // d.ddde+XX
        double back;
        if (precision < 16 && !(readDouble(text, back) && back == std::fabs(v))) continue;
        size_t e = text.find('e');
        digits = text.substr(0, 1) + (precision > 0 ? text.substr(2, e - 2) : "");
        point = std::stoi(text.substr(e + 1)) + 1;
        return;
    }
}

// Half-up rounding to `decimals` places. Afterwards digits holds `point` integer digits (at least
// one, no leading zeros) followed by exactly `decimals` fraction digits.
void roundHalfUp(std::string &digits, int &point, int decimals) {
    if (point < 1) digits.insert(0, 1 - point, '0'), point = 1;
    digits.insert(0, "0"), ++point;  // room for a carry
    size_t keep = point + decimals;
    if (keep < digits.size()) {
        bool up = digits[keep] >= '5';
        digits.resize(keep);
        for (size_t k = keep; up && k-- > 0;) up = digits[k] == '9' ? (digits[k] = '0', true) : (++digits[k], false);
    } else {
        digits.append(keep - digits.size(), '0');
    }
    size_t lead = std::min<size_t>(digits.find_first_not_of('0'), point - 1);
    digits.erase(0, lead), point -= lead;
}

void stripZeros(std::string &fraction) { fraction.erase(fraction.find_last_not_of('0') + 1); }

// Fixed decimals (precision 0-8) or floating (9: up to 10 significant digits). What does not fit
// the 10-digit display (integer part over 10 digits; in floating mode also nonzero values below
// 5e-10) is shown as mantissa + "E" + exponent.
std::string formatNumber(double v, int precision, bool eur) {
    const char group = eur ? '.' : ',', decimalPoint = eur ? ',' : '.';
    const bool floating = precision >= 9;
    std::string digits, text;
    int point;
    decimalDigits(v, digits, point);
    const std::string shortest = digits;
    const int exponent = point - 1;

    int decimals = floating ? std::max(0, 10 - std::max(1, point)) : std::max(0, precision);
    roundHalfUp(digits, point, std::min(decimals, 9));
    bool vanished = digits.find_first_not_of('0') == std::string::npos;
    if (point <= 10 && !(floating && vanished && v != 0)) {
        std::string integer = digits.substr(0, point), fraction = digits.substr(point);
        if (floating) stripZeros(fraction);
        for (size_t k = 0; k < integer.size(); ++k) {
            if (k > 0 && (integer.size() - k) % 3 == 0) text += group;
            text += integer[k];
        }
        if (!fraction.empty()) text += decimalPoint + fraction;
    } else {
        digits = shortest, point = 1;
        int e = exponent;
        roundHalfUp(digits, point, floating ? 9 : std::min(decimals, 9));
        if (point == 2) digits.pop_back(), point = 1, ++e;  // 9.99 rounded up to 10.0
        std::string fraction = digits.substr(1);
        if (floating) stripZeros(fraction);
        text = digits.substr(0, 1) + (fraction.empty() ? "" : decimalPoint + fraction) + "E" + std::to_string(e);
    }
    bool nonzero = text.find_first_of("123456789") < text.find('E');  // "-0.00" shows as "0.00"
    return v < 0 && nonzero ? "-" + text : text;
}

}  // namespace

extern "C" JNIEXPORT jdouble JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppCalculateReturnDouble(JNIEnv *env, jclass, jstring expression) {
    std::string text = toString(env, expression);
    try {
        return checked(env, Parser{text}.parse());
    } catch (const char *code) {
        throwError(env, code);
        return 0;
    }
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_pelvelin_core_util_JndiUtil_doCppFormatNumber(JNIEnv *env, jclass, jdouble input, jint precision, jstring method) {
    if (!std::isfinite(input)) {
        throwError(env, ERR_OVERFLOW);
        return nullptr;
    }
    std::string region = toString(env, method);
    for (char &c : region) c = (char) std::toupper((unsigned char) c);
    return env->NewStringUTF(formatNumber(input, precision, region == "EUR").c_str());
}
