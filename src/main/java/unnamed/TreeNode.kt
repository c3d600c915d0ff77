/*
 * Declares an abstract node whose subclasses supply their list of child nodes.
 */
package unnamed

abstract class TreeNode  {
    abstract val children: List<TreeNode>
}
