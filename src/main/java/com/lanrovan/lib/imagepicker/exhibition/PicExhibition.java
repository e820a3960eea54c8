package com.lanrovan.lib.imagepicker.exhibition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import unnamed.ImagePicker2;

/**
 * Shows the given images one page each, from the given one on, with "n/total" on top. Unless the
 * picker is set to browse only, each image can be ticked, up to the given number, and the ticked
 * list goes back as the result.
 */
public class PicExhibition extends Activity {
    private ArrayList<String> allData;
    private ArrayList<String> selectData;
    private int selectNumMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allData = getIntent().getStringArrayListExtra("ExtraAllData");
        if (allData == null) {
            allData = new ArrayList<>();
        }
        selectData = getIntent().getStringArrayListExtra("ExtraSelectData");
        if (selectData == null) {
            selectData = new ArrayList<>();
        }
        selectNumMax = getIntent().getIntExtra("ExtraSelectNumMax", allData.size());
        boolean browseOnly = ImagePicker2.getConfig().isBrowseOnly();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView index = new TextView(this);
        index.setTextColor(0xffffffff);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        final CheckBox check = new CheckBox(this);
        check.setTextColor(0xffffffff);
        check.setText("选择");
        check.setVisibility(browseOnly ? View.GONE : View.VISIBLE);
        root.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return allData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.setImageURI(allData.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPager.SimpleOnPageChangeListener onPage = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + allData.size());
                check.setOnCheckedChangeListener(null);
                check.setChecked(selectData.contains(allData.get(position)));
                check.setOnCheckedChangeListener((button, checked) -> {
                    String url = allData.get(position);
                    if (!checked) {
                        selectData.remove(url);
                    } else if (selectData.size() < selectNumMax) {
                        selectData.add(url);
                    } else {
                        button.setChecked(false);
                    }
                });
            }
        };
        pager.addOnPageChangeListener(onPage);
        int start = getIntent().getIntExtra("ExtraSelectIndex", 0);
        if (start >= 0 && start < allData.size()) {
            pager.setCurrentItem(start, false);
            onPage.onPageSelected(start);
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("ExtraSelectData", selectData));
        super.finish();
    }
}
