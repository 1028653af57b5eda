/*
 * StringTransformer that returns package, rule and value strings unchanged, so applying it
 * performs no mapping.
 */
package app.api;

public final class IdentityStringMapper implements StringTransformer {
    @Override
    public final String mapPackage(String pkg) {
        return pkg;
    }

    @Override
    public final String mapRule(String ruleName) {
        return ruleName;
    }

    @Override
    public final String mapValue(String value) {
        return value;
    }
}
