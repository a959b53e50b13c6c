package br.com.zenlalin.constantes;

/**
 * Default interface that should be implemented when adding enums to I18N.
 */
public interface I18N {
}
