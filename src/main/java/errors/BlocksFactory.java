package errors;

/**
 * Makes the exceptions of an asset module; an AssetModuleInfo hands it out. Nothing in the tree
 * asks it for an exception yet, so it holds no member.
 */
public interface BlocksFactory {
}
