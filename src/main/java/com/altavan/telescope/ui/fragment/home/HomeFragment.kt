/*
 * Builds the home screen: a rotating image banner and six FAQ rows that open the FAQ screen.
 * getBinding supplies the view binding that the other methods read through binding. initListener
 * makes each FAQ row navigate with its own number from 1 to 6. handleView fills the banner from
 * imgList; only the image at position 0 gets a click that opens a web page.
 */
package com.altavan.telescope.ui.fragment.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentHomeBinding
import com.altavan.telescope.extension.click
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    /**
     * Order sets banner positions: pic_extend_warranty is position 0, so it is the image that
     * carries the browser click in onBindView.
     */
    private val imgList = arrayListOf(
        R.drawable.pic_extend_warranty,
        R.drawable.pic_banner1,
        R.drawable.pic_banner2
    )

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeBinding {
        // Passing false leaves attaching the inflated view to the fragment machinery; the
        // container is used only for layout parameters.
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // One Bundle is shared by all six listeners; each click writes SERIAL_NUMBER just before
        // navigating, so the value sent is the clicked row's number, e.g. tapping llFaq4 sends 4.
        val serialBundle = Bundle()

        binding.llFaq1.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 1)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }

        binding.llFaq2.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 2)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }

        binding.llFaq3.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 3)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }

        binding.llFaq4.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 4)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }

        binding.llFaq5.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 5)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }

        binding.llFaq6.click {
            serialBundle.putInt(FAQFragment.SERIAL_NUMBER, 6)
            navController.navigate(
                R.id.action_fragment_home_to_fragment_faq,
                serialBundle
            )
        }
    }

    override fun handleView(savedInstanceState: Bundle?) {
        binding.banner.let { banner ->
            banner.addBannerLifecycleObserver(this)
            banner.setIndicator(CircleIndicator(requireContext()))
            // The adapter's data items are drawable resource IDs, which is why the type argument
            // is Int.
            banner.setAdapter(object : BannerImageAdapter<Int>(imgList) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: Int,
                    position: Int,
                    size: Int
                ) {
                    holder?.imageView?.setImageResource(data)
                    // The first banner opens the survey page in a browser
                    if (position == 0) {
                        holder?.imageView?.setOnClickListener {
                            // ACTION_VIEW with a web URI lets the system pick an app that can show
                            // the page, usually a browser.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://vendor.example/survey-1")
                            startActivity(intent)
                        }
                    } else {
                        // A recycled holder drops the first banner's listener.
                        holder?.imageView?.setOnClickListener(null)
                    }
                }
            })
        }
    }
}
