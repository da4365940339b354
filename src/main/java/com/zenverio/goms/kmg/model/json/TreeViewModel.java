/*
 * Base node for expandable tree lists, holding an expand flag and a child list that subclasses may
 * supply by overriding getChildren. The Companion helper walks a node depth-first, descending only
 * through expanded nodes, to count how many rows sit below it in the visible list.
 */
package com.zenverio.goms.kmg.model.json;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeViewModel {

    private boolean expand;
    private ArrayList<? extends TreeViewModel> children;

    public ArrayList<? extends TreeViewModel> getChildren() {
        return this.children;
    }

    public final boolean getExpand() {
        return expand;
    }

    public void setChildren(ArrayList<? extends TreeViewModel> children) {
        this.children = children;
    }

    public final void setExpand(boolean expand) {
        this.expand = expand;
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Collects the item and, if expanded, all of its visible descendants
        private final void printChild(TreeViewModel treeViewModel, ArrayList<TreeViewModel> arrayList) {
            arrayList.add(treeViewModel);
            if (treeViewModel.getExpand()) {
                // Goes through getChildren rather than the field, so subclasses that keep children
                // elsewhere are still walked.
                ArrayList children = treeViewModel.getChildren();
                if (children != null) {
                    Iterator it = children.iterator();
                    while (it.hasNext()) {
                        printChild((TreeViewModel) it.next(), arrayList);
                    }
                }
            }
        }

        public final int getChildCountForHide(TreeViewModel treeViewModel) {
            ArrayList arrayList = new ArrayList();
            printChild(treeViewModel, arrayList);
            // Subtracts one for the node itself. For example, an expanded node with two collapsed
            // children collects 3 entries and returns 2, while a collapsed node returns 0 whatever
            // its children.
            return arrayList.size() - 1;
        }

    }

}
