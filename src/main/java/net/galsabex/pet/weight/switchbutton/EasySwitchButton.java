/*
 * Shows a two-state switch by drawing one of two bitmaps taken from custom attributes. Every
 * constructor ends in initAttributes, which decodes the switch_on and switch_off images, starts on
 * the off image, installs a click handler that flips the state and notifies the listener, then
 * applies the esb_isOpened attribute. setStatus keeps opened and currentBitmap in step and
 * requests a redraw.
 */
package net.galsabex.pet.weight.switchbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class EasySwitchButton extends View {


    Bitmap onBitmap;          //打开图片资源
    Bitmap offBitmap;        //关闭时图片资源
    Bitmap currentBitmap;   //当前显示的图片
    private String attrNamespace = "http://schemas.android.com/apk/res-auto";
    private String openedAttribute = "esb_isOpened";
    public boolean opened = false;    //定义一个boolean变量，用于保存开关状态，默认是关，即为false

    //开关事件监听器
    public interface OnCheckedChangedListener{
        public void onCheckedChanged(View view, boolean isOpened);
    }
    private OnCheckedChangedListener checkedListener;

    //定义开关点击方式，并进行事件监听
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            //获取打开时图片ID
            int onBgResource = attrs.getAttributeResourceValue(attrNamespace,"switch_on",-1);
            onBitmap = BitmapFactory.decodeResource(getResources(), onBgResource);
            //获取关闭时图片ID
            int offBgResource = attrs.getAttributeResourceValue(attrNamespace,"switch_off",-1);
            offBitmap = BitmapFactory.decodeResource(getResources(), offBgResource);

            //判断是否设置了，打开与关闭图片资源，没有的话直接抛异常处理
            if(onBitmap == null || offBitmap == null){
                throw new NullPointerException("资源图片不能为空");
            }
        }
        // With null attrs (code construction) both bitmaps stay null, so drawing is skipped
        // and measuring falls back to the default size.
        currentBitmap = offBitmap;

        //点击时切换开关状态并通知监听器
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //先取反，在设置当前状态，再调用onCheckedChanged方法，达到回调的目的
                opened = !opened;
                // The listener runs after opened and currentBitmap are updated, and only for
                // clicks; direct setStatus calls do not notify it.
                setStatus(opened);
                if(checkedListener != null){
                    checkedListener.onCheckedChanged(EasySwitchButton.this, opened);
                }
            }
        });

        //从属性中读取初始状态，在初始化属性方法最后调用
        restoreStatus(attrs);
    }



    //提供状态获取接口，方便灵活使用
    public boolean getIsOpened(){
        return opened;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //重写绘制图片内容事件
        if (currentBitmap != null) {
            // The bitmap is drawn unscaled at the top-left corner, ignoring padding.
            canvas.drawBitmap(currentBitmap, (float)0, (float)0, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置控件的大小为打开时的图片大小
        if (onBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
    }

    //提供用户使用的事件注册方法
    public void setOnCheckedChangedListener(OnCheckedChangedListener listener){
        this.checkedListener = listener;
    }

    //单独设置切换状态方法
    public void setStatus(boolean isOpened){
        if(isOpened){
            currentBitmap = onBitmap;
            opened = true;
        }
        else{
            currentBitmap = offBitmap;
            opened = false;
        }
        // Only a redraw is requested, not a new layout, so the measured size stays that of the on
        // image.
        invalidate();
    }

    //根据属性设置初始开关状态
    private void restoreStatus(AttributeSet attrs) {
        if(attrs != null){
            // The state is false when the attribute is missing.
            setStatus(attrs.getAttributeBooleanValue(attrNamespace,openedAttribute,false));
        }
    }

    public EasySwitchButton(Context context) {   //动态创建时，调用的构造方法
        super(context);
        initAttributes(null);
    }

    public EasySwitchButton(Context context, AttributeSet attrs) {  //有属性参数AttributeSet时调用的构造方法
        super(context, attrs);
        initAttributes(attrs);
    }

    public EasySwitchButton(Context context, AttributeSet attrs, int defStyle){  //在调用带有属性集参数和样式资源构造方法时调用的构造方法
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }
}
