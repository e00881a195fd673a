/*
 * Keeps one process-wide record of the swiped SwipeLayout through a holder-class singleton,
 * created on first getInstance call. A layout may swipe when it is that record or when none is
 * set, and closeCurrent closes it and clears the slot.
 */
package net.galsabex.pet.weight.swipe;

public class SwipeLayoutManager {


    private SwipeLayout currentLayout;

    private SwipeLayoutManager(){

    }


    public static SwipeLayoutManager getInstance(){
        return SingletonHolder.instance;
    }

    public boolean allowsSwipe(SwipeLayout layout){
        boolean allow = isCurrent(layout);
        if(allow){
            return true;
        }
        else{
            // A layout that is not current may swipe only when no layout is current.
            return currentLayout != null ? false : true;
        }
    }


    public boolean isCurrent(SwipeLayout layout){
        return layout == currentLayout;
    }

    public void closeCurrent(){
        if(currentLayout != null){
            currentLayout.close();
            currentLayout = null;
        }
    }


    public void setCurrentLayout(SwipeLayout layout){
        currentLayout = layout;
    }

    private static class SingletonHolder{
        private static final SwipeLayoutManager instance = new SwipeLayoutManager();
    }

}
