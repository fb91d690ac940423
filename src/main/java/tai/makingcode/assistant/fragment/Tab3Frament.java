/*
 * Lists article_titles and, on a tap, reads the asset file matching that position and opens its
 * text with its title in ArticleDetailActivity.
 */
package tai.makingcode.assistant.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import tai.makingcode.assistant.R;
import tai.makingcode.assistant.activty.ArticleDetailActivity;
import tai.makingcode.assistant.base.BaseFragment;
import tai.makingcode.assistant.util.AssetReader;

/**
 * Knowledge tab: the articles shipped in assets/article, named 0.html, 1.html, ... in the order of
 * their titles.
 */
public class Tab3Frament extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews(View root) {
        // Kept in a local array so the click lambda can take the title by the same position it
        // uses for the file.
        String[] titles = getResources().getStringArray(R.array.article_titles);
        ListView list = root.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        // The asset is read on the main thread on every tap. Row 2 reads article/2.html, so the
        // titles and file names must stay in step; a missing file for a title breaks that row.
        list.setOnItemClickListener((parent, view, position, id) ->
                ArticleDetailActivity.start(requireContext(), titles[position],
                        AssetReader.readAssetText("article/" + position + ".html")));
    }
}
