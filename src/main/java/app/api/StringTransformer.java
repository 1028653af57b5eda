package app.api;

/**
 * Maps the names a rule set uses (packages, rule names, values) to those in force.
 */
public interface StringTransformer {
    String mapPackage(String pkg);

    String mapRule(String ruleName);

    String mapValue(String value);
}
