package org.lorbevik.jpx.gui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>
 * <b>JPX implementation</b><br />
 * A {@link javax.swing.tree.DefaultTreeModel DefaultTreeModel} that works with
 * tree nodes of specific class types.
 * </p>
 * 
 * <p>
 * <u>Example</u>
 * </p>
 * <pre>
 *&nbsp;1 <code>JpxDemoTreeNode rootNode = new JpxDemoTreeNode("Tree node root");</code>
 *&nbsp;
 *&nbsp;2 <code>JpxDefaultTreeModel&lt;JpxDemoTreeNode&gt; treeModel =</code>
 *&nbsp;3 <code>new JpxDefaultTreeModel&lt;JpxDemoTreeNode&gt;(rootNode,</code>
 *&nbsp;4 <code>true);</code>
 *&nbsp;
 *&nbsp;5 <code>JpxDemoTreeNode node = new JpxDemoTreeNode("A sub node");</code>
 *&nbsp;6 <code>treeModel.insertNodeInto(node, rootNode, /* borther index * / 0);</code>
 *&nbsp;
 *&nbsp;7 <code>JpxDemoTreeNode foundNode = (JpxDemoTreeNode)rootNode.getChildAt(0);</code>
 * </pre>
 * 
 * <p>
 * In line 1 a new tree node for the tree's root node is created. For the
 * <em>JPX tree</em> all tree nodes must be of exactly the same specified
 * class.
 * </p>
 * 
 * <p>
 * Line 2 to 4 create a new tree model. Please note that the root node of both
 * items, the tree node and the tree model must be the same. Otherwise
 * unpredictable results are possible.
 * </p>
 * 
 * <p>
 * In line 5 a new tree node is created in the standards way.
 * </p>
 * 
 * <p>
 * Line 6 demonstrates how the created node is inserted into the tree model.
 * </p>
 * 
 * <p>
 * The last line 7 shows how the new child node retrieved from the specified
 * root node.
 * </p>
 * 
 * @see javax.swing.tree.DefaultTreeModel
 * @see javax.swing.tree.DefaultMutableTreeNode
 * @see org.lorbevik.jpx.gui.JpxDemoTreePanel
 * @see org.lorbevik.jpx.gui.JpxDemoTreeNode
 * @see org.lorbevik.demo.view.JpxTreeDemoFrame
 * @see org.lorbevik.jpx.gui.JpxTreeNode
 */
public class JpxDefaultTreeModel<T extends JpxTreeNode>
    extends DefaultTreeModel
    implements JpxTreeModel<T> {

    /**
     * <p>
     * (DEFINED IN API)<br />
     * Creates a tree in which any node can have children whereas <em>JPX
     * trees</em> have to work with the <em>root node</em> specified here.
     * </p>
     * 
     * @param pRoot
     *            A TreeNode object that is to be the root of the new data
     *            model.
     */

    public JpxDefaultTreeModel(final T pRoot) {

        // asksAllowsChildren stays false, so leaf status comes from each node's own isLeaf().
        super(pRoot);
    }




    /**
     * <p>
     * (DEFINED IN API)<br />
     * <p>
     * Creates a tree specifying whether any node can have children, or
     * whether only certain nodes can have children. If
     * <code>pAsksAllowsChildren</code> is <code>true</code>, each node is
     * asked whether it allows children. If
     * <code>pAsksAllowsChildren</code> is <code>false</code>, any node
     * can have children. The root node of this tree model must be a derived
     * class of the specified root node class to make use of the
     * <em>JPX</em> extended API.
     * </p>
     * 
     * @param pRoot
     *            A TreeNode object that is to be the root of the new data
     *            model.
     * @param pAsksAllowsChildren
     *            A boolean, false if any node can have children, true if each
     *            node is asked to see if it can have children
     * 
     * @see #asksAllowsChildren
     */

    public JpxDefaultTreeModel(final T pRoot,
                               final boolean pAsksAllowsChildren) {

        // With pAsksAllowsChildren true, isLeaf answers from the node's getAllowsChildren()
        // instead of its isLeaf().
        super(pRoot, pAsksAllowsChildren);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Returns the child of <code>pParent</code> at index <code>pIndex</code>
     * in the parent's child array as an <em>JPX tree node</em>.
     * <code>pParent</code> must be a node previously obtained from
     * this data model.
     * </p>
     * 
     * @param pParent
     *            A node in the data model, obtained from this data model.
     * @param pIndex
     *            The index of the node in the parent's child array.
     * 
     * @return The child of <code>pParent</code> at index <code>pIndex</code>.
     * 
     * @deprecated Use getChild(JpxTreeNode,int) instead.
     * @see #getChild(JpxTreeNode,int)
     */

    @Deprecated
    public final Object getChild(final Object pParent,
                                 final int pIndex) {


        // The Object and TreeNode overloads are final and cast to T before forwarding. Every node
        // that reaches the model through them, from JTree or from the base class itself, must be a
        // JpxTreeNode or null; anything else fails with ClassCastException.
        return getChild((T) pParent, pIndex);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Returns the number of children of <code>pParent</code>.
     * Returns 0 if the node is a leaf or if it has no children.
     * <code>pParent</code> must be a node previously obtained from
     * this data model.
     * </p>
     * 
     * @param pParent
     *            A node in the data model, obtained from this data model.
     * 
     * @return The number of children of the node <code>pParent</code>.
     * 
     * @deprecated Use getChildCount(JpxTreeNode) instead.
     * @see #getChildCount(JpxTreeNode)
     */

    @Deprecated
    public final int getChildCount(final Object pParent) {

        return getChildCount((T) pParent);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Returns the index of child in parent. If either the parent or
     * <code>pChild</code> is <code>null</code> returns -1.
     * </p>
     * 
     * @param pParent
     *            A note in this <em>JPX</em> data model.
     * @param pChild
     *            A child of <code>pParent</code>, obtained from this data
     *            model.
     * 
     * @return The index of the child in the parents child array or -1 if one
     *         of the parameters is <code>null</code>.
     * 
     * @deprecated Use getIndexOfChild(JpxTreeNode,JpxTreeNode) instead.
     * @see #getIndexOfChild(JpxTreeNode,JpxTreeNode)
     */

    @Deprecated
    @SuppressWarnings("unchecked") public final int getIndexOfChild(final Object pParent,
                                                                    final Object pChild) {

        // null passes the cast, so a null parent or child still yields -1 from the base class.
        return getIndexOfChild((T) pParent, (T) pChild);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the root of the tree as {@link JpxTreeNode JpxTreeNode}.
     * Returns <code>null</code> only if the tree has no nodes.
     * </p>
     * 
     * @return The root of the tree or <code>null</code> if the tree has not
     *         nodes.
     */

    public T getRoot() {

        // This is null only while no root is set.
        return (T) super.getRoot();
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Returns true if <code>pNode</code> is a leaf. It is possible for this
     * method to return false even if <code>pNode</code> does not have any
     * children. A directory in a filesystem, for example, may contain no
     * files; the node representing the directory is not a leaf, but it also
     * has no children.
     * </p>
     * 
     * @param pNode
     *            A node in this <em>JPX</em> data model.
     * 
     * @return true if <code>pNode</code> is a leaf.
     * 
     * @deprecated Use isLeaf(JpxTreeNode) instead.
     * @see #isLeaf(JpxTreeNode)
     */

    @Deprecated
    @SuppressWarnings("unchecked") public final boolean isLeaf(final Object pNode) {

        return isLeaf((T) pNode);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Messaged when the user has altered the value for the item identified by
     * <code>pPath</code> to <code>pNewValue</code>. If
     * <code>pNewValue</code> signifies a truly new value the model should
     * post a {@link #treeNodesChanged treeNodesChanged} event.
     * </p>
     * 
     * @param pPath
     *            Path to the node that the user has altered.
     * @param pNewValue
     *            New value for the node specified by <code>pPath</code>.
     * 
     * @deprecated Use valueForPathChanged(JpxTreePath,T) instead.
     */

    @Deprecated
    public final void valueForPathChanged(final TreePath pPath,
                                          final Object pNewValue) {

        // JPX types go to the typed overload. An editing tree hands a plain TreePath and the
        // editor's value (a String from the default editor); those go to the base class, which
        // sets the value as the node's user object.
        if ((pPath instanceof JpxTreePath) && (pNewValue instanceof JpxTreeNode)) {
            valueForPathChanged((JpxTreePath) pPath, (T) pNewValue);
        } else {
            super.valueForPathChanged(pPath, pNewValue);
        }
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Returns an array containing the tree-nodes from root (possibly) down to
     * <code>pAnNode</code>.
     * </p>
     * 
     * @param pAnNode
     *            A node in the tree to get the path for.
     * 
     * @return An array of TreeNodes giving the path from the root to the
     *         specified node.
     * 
     * @deprecated Use getPathToRoot(JpxTreeNode) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final TreeNode[] getPathToRoot(final TreeNode pAnNode) {

        return getPathToRoot((T) pAnNode);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Builds the parents of node up to and including the root node, where the
     * original node is the last element in the returned array. The length of
     * the returned array gives the node's depth in the tree.
     * </p>
     * 
     * @param pANode
     *            A TreeNode in this tree to get the path for.
     * @param pDepth
     *            An int giving the number of steps already taken towards the
     *            root (on recursive calls), used to size the returned array.
     * 
     * @return An array of TreeNodes giving the path from the root to the
     *         specified node.
     * 
     * @deprecated Use getPathToRoot(JpxTreeNode,int) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    protected final TreeNode[] getPathToRoot(final TreeNode pANode,
                                             final int pDepth) {

        // The base class builds the path recursively through this overload, one call per ancestor,
        // so every ancestor up to the root must also be a JpxTreeNode.
        return getPathToRoot((T) pANode, pDepth);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method after you've changed how node is to be represented
     * in the tree.
     * </p>
     * 
     * @param pNode
     *            The node that has changed.
     * 
     * @deprecated Use nodeChanged(JpxTreeNode) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void nodeChanged(final TreeNode pNode) {

        nodeChanged((T) pNode);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method after you've changed how the children identified by
     * <code>pChildIndices</code> are to be represented in the tree.
     * </p>
     * 
     * @param pNode
     *            The parent node of the changed children.
     * @param pChildIndices
     *            The indices of the changed children.
     * 
     * @deprecated Use nodesChanged(JpxTreeNode,int[]) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void nodesChanged(final TreeNode pNode,
                                   final int[] pChildIndices) {

        nodesChanged((T) pNode, pChildIndices);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method if you've totally changed the children of node and
     * its children's children.
     * </p>
     * 
     * @param pNode
     *            The node whose structure has changed.
     * 
     * @deprecated Use nodeStructureChanged(JpxTreeNode) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void nodeStructureChanged(final TreeNode pNode) {

        nodeStructureChanged((T) pNode);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method after you've inserted some tree nodes into
     * <code>pNode</code>.
     * </p>
     * 
     * @param pNode
     *            The parent node of the inserted children.
     * @param pChildIndices
     *            The indices of the inserted children.
     * 
     * @deprecated Use nodesWereInserted(JpxTreeNode,int[]) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void nodesWereInserted(final TreeNode pNode,
                                        final int[] pChildIndices) {

        // The base class insertNodeInto reports through this overload, so its parent node passes
        // the same cast.
        nodesWereInserted((T) pNode, pChildIndices);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method after you've removed some tree nodes from
     * <code>pNode</code>.
     * </p>
     * 
     * @param pNode
     *            The parent node of the removed children.
     * @param pChildIndices
     *            The indices the removed children had.
     * @param pRemovedChildren
     *            The removed children.
     * 
     * @deprecated Use nodesWereRemoved(JpxTreeNode,int[],JpxTreeNode[]) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void nodesWereRemoved(final TreeNode pNode,
                                       final int[] pChildIndices,
                                       final Object[] pRemovedChildren) {

        // The copy gives the typed overload an array whose runtime class is JpxTreeNode[]. Each
        // removed child must be a JpxTreeNode or null, and pRemovedChildren must not be null
        // because its length sizes the copy. Example: removeNodeFromParent reports one child as an
        // Object[1], which becomes a JpxTreeNode[1] here.
        final JpxTreeNode[] lRemovedNodes;

        // Copy the removed children into an array of JPX tree nodes

        lRemovedNodes = new JpxTreeNode[pRemovedChildren.length];

        for (int index = 0;
             index < pRemovedChildren.length;
             ++index) {

            lRemovedNodes[index] = (JpxTreeNode) pRemovedChildren[index];
        }

        nodesWereRemoved((T) pNode, pChildIndices, (T[]) lRemovedNodes);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Invoke this method if you've totally changed the children of node and
     * its children's children.
     * </p>
     * 
     * @param pNode
     *            The node to reload from.
     * 
     * @deprecated Use reload(JpxTreeNode) instead.
     */

    @Deprecated
    @SuppressWarnings("unchecked")
    public final void reload(final TreeNode pNode) {

        reload((T) pNode);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the child of <code>pParent</code> at index <code>pIndex</code>
     * in the parent's child array as an <em>JPX tree node</em>.
     * <code>pParent</code> must be a node previously obtained from
     * this data model.
     * </p>
     * 
     * @param pParent
     *            A note in this <em>JPX</em> data model.
     * @param pIndex
     *            The index of the node in the parent's child array.
     * 
     * @return The child of <code>pParent</code> in this <em>JPX</em>
     *         data model at index <code>pIndex</code>.
     * 
     */

    public T getChild(final T pParent,
                      final int pIndex) {

        return (T) super.getChild(pParent, pIndex);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the number of children of <code>pParent</code>.
     * Returns 0 if the given parent node is a leaf or if it has no children.
     * <code>pParent</code> must be a node previously obtained from
     * this data model.
     * </p>
     * 
     * @param pParent
     *            A node in this <em>JPX</em> data model.
     * 
     * @return The number of children of the node <code>pParent</code> or
     *         0 for a leaf.
     */

    public int getChildCount(final T pParent) {

        return super.getChildCount(pParent);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns the index of child in <code>pParent</code>. If either the
     * parent or <code>pChild</code> is <code>null</code> the method
     * returns -1.
     * </p>
     * 
     * @param pParent
     *            A note in this <em>JPX</em> data model.
     * @param pChild
     *            A child of <code>pParent</code>, obtained from this data
     *            model.
     * 
     * @return The index of the child in the parents child array or -1 if
     *         either the parent or tree node child are <code>null</code>.
     */

    public int getIndexOfChild(final T pParent,
                               final T pChild) {

        return super.getIndexOfChild(pParent, pChild);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns true if <code>pNode</code> is a leaf. It is possible for this
     * method to return false even if <code>pNode</code> does not have any
     * children. A directory in a filesystem, for example, may contain no
     * files; the node representing the directory is not a leaf, but it also
     * has no children.
     * </p>
     * 
     * @param pNode
     *            A node in this <em>JPX</em> data model.
     * 
     * @return <code>true</code> if <code>pNode</code> is a leaf.
     */

    public boolean isLeaf(final T pNode) {

        return super.isLeaf(pNode);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Messaged when the user has altered the value for the item identified by
     * <code>pPath</code> to <code>pNewValue</code>. If
     * <code>pNewValue</code> signifies a truly new value the model should
     * post a {@link #treeNodesChanged treeNodesChanged} event.
     * </p>
     * 
     * @param pPath
     *            Path to the node that the user has altered.
     * @param pNewValue
     *            New value for the node specified by <code>pPath</code>.
     */

    public void valueForPathChanged(final JpxTreePath<T> pPath,
                                    final T pNewValue) {

        super.valueForPathChanged(pPath, pNewValue);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns an array containing the tree-nodes from root down to the
     * specified node.
     * </p>
     * 
     * @param pANode
     *            A node in the tree to get the path for.
     * 
     * @return An array of TreeNodes giving the path from the root to the
     *         specified node.
     */

    public T[] getPathToRoot(final T pANode) {

        // The base result is copied into a new JpxTreeNode[] of the same length, with the root
        // first and pANode last. The same node instances are kept, and only the array class
        // changes. Example: a node two levels below the root gives [root, parent, pANode], length
        // 3.
        final javax.swing.tree.TreeNode[] lParentNodes;
        final JpxTreeNode[]               lRealNodes;

        // Get the parent nodes of the node we are looking for

        lParentNodes = super.getPathToRoot(pANode);

        // Create the real path array

        lRealNodes = new JpxTreeNode[lParentNodes.length];

        // Copy the nodes

        for (int index = 0;
             index < lParentNodes.length;
             ++index) {

            // Node we are looking for is still the indentical (same) instance

            lRealNodes[index] = (JpxTreeNode) lParentNodes[index];
        }

        // the output

        return (T[]) lRealNodes;
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Returns an array containing the tree-nodes from root (possibly) down to
     * <code>pANode</code>.
     * </p>
     * 
     * @param pANode
     *            A node in the tree to get the path for.
     * @param pDepth
     *            An int giving the number of steps already taken towards the
     *            root (on recursive calls), used to size the returned array.
     * 
     * @return An array of TreeNodes giving the path from the root to the
     *         specified node.
     */

    protected T[] getPathToRoot(final T pANode,
                                final int pDepth) {

        // Each level of the base recursion passes through here, so a copy is made once per
        // ancestor. The array handed back is a JpxTreeNode[], so the base class can store only
        // JpxTreeNode instances into it.
        final Object[]      lParentNodes;
        final JpxTreeNode[] lRealNodes;

        // Get the parent nodes of the node we are looking for

        lParentNodes = super.getPathToRoot(pANode, pDepth);

        // Create the real path array and copy the nodes

        lRealNodes = new JpxTreeNode[lParentNodes.length];

        for (int index = 0;
             index < lParentNodes.length;
             ++index) {

            lRealNodes[index] = (JpxTreeNode) lParentNodes[index];
        }

        return (T[]) lRealNodes;
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method after you've changed how node is to be represented in the tree.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode that represents the node to calculate.
     */

    public void nodeChanged(final T pNode) {

        super.nodeChanged(pNode);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method after you've changed how the children identified by
     * <code>pChildIndices</code> are to be represented in the tree.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode node that represents the node to calculate.
     * @param pChildIndices
     *            An array containing the children to calculated indexes for
     *            <code>node</code>.
     */

    public void nodesChanged(final T pNode,
                             final int[] pChildIndices) {

        super.nodesChanged(pNode, pChildIndices);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method if you've totally changed the children of node and
     * its children's children.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode whose structure has changed.
     */

    public void nodeStructureChanged(final T pNode) {

        super.nodeStructureChanged(pNode);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method after you've inserted some tree nodes into
     * <code>pNode</code>.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode the children were inserted into.
     * @param pChildIndices
     *            An array containing the indexes of the inserted children.
     */

    public void nodesWereInserted(final T pNode,
                                  final int[] pChildIndices) {

        super.nodesWereInserted(pNode, pChildIndices);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method after you've removed some tree nodes from
     * <code>pNode</code>.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode the children were removed from.
     * @param pChildIndices
     *            An array containing the indexes the removed children had.
     * @param pRemovedChildren
     *            The removed children.
     */

    public void nodesWereRemoved(final T pNode,
                                 final int[] pChildIndices,
                                 final T[] pRemovedChildren) {

        super.nodesWereRemoved(pNode, pChildIndices, pRemovedChildren);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Invoke this method if you've totally changed the children of node and
     * its childrens children... This will cause the tree to be totally
     * refreshed beyond the point of identified node.
     * </p>
     * 
     * @param pNode
     *            The JpxTreeNode as use as the root to calculate.
     */

    public void reload(final T pNode) {

        super.reload(pNode);
    }




    /**
     * <p>
     * (FINAL OVERWRITE from {@link DefaultTreeModel DefaultTreeModel})<br/>
     * Sets the root to <code>pRoot</code>. A null <code>pRoot</code>
     * implies the tree is to display nothing, and is legal.
     * </p>
     * 
     * @deprecated Use setRoot(JpxTreeNode) instead.
     */

    @Deprecated
    public final void setRoot(final TreeNode pRoot) {

        // A null root passes the cast and empties the tree. A TreeNode that is not a JpxTreeNode
        // fails with ClassCastException.
        setRoot((T) pRoot);
    }




    /**
     * <p>
     * (OVERWRITE)<br/>
     * Sets the root to <code>pRoot</code>. A null <code>pRoot</code>
     * implies the tree is to display nothing, and is legal.
     * </p>
     * 
     * @param pRoot
     *            The JpxTreeNode as the root of this tree-model.
     * 
     * @see JpxTreeNode
     */

    public void setRoot(final T pRoot) {

        super.setRoot(pRoot);
    }




}
