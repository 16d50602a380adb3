/*
 * Shows one question and its answer, picked by a number that newInstance stores in the arguments.
 * initData copies that number into serial, and setFAQ, called from handleView, relies on it being
 * set first; setFAQ fills the question and answer views from string resources. For four entries it
 * finds a fixed web link or mail address inside the answer and makes it a blue, underlined,
 * tappable span. Any number outside one to six shows the error tip in both views.
 */
package com.altavan.telescope.ui.fragment.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.altavan.telescope.R
import com.altavan.telescope.core.base.BaseFragment
import com.altavan.telescope.databinding.FragmentFaqBinding
import com.altavan.telescope.extension.click

class FAQFragment : BaseFragment<FragmentFaqBinding>() {

    /**
     * Stays -1 when no number was passed, which lands in the error branch of setFAQ.
     */
    private var serial = -1

    companion object {

        const val SERIAL_NUMBER: String = "serial_number"

        @JvmStatic
        fun newInstance(q:Int): FAQFragment {
            return FAQFragment().apply {
                arguments = Bundle().apply {
                    putInt(SERIAL_NUMBER, q)
                }
            }
        }
    }

    override fun getBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFaqBinding {
        // The third argument is false because the fragment machinery attaches the returned view to
        // container itself.
        return FragmentFaqBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            // A bundle without the key also gives -1.
            serial = it.getInt(SERIAL_NUMBER, -1)
        }
    }

    override fun handleView(savedInstanceState: Bundle?) {
        super.handleView(savedInstanceState)

        binding.actionbar.tvTitle.text= "FAQ"

        setFAQ()
    }

    override fun initListener() {
        binding.actionbar.ivBack.click { onBackPressed() }
    }

    private fun setFAQ() {
        // Entries 1 and 5 are plain text. Entries 2, 3 and 4 link a web address and entry 6 links
        // a mail address, all built the same way.
        when (serial) {
            1 -> {
                binding.tvFaq.text = getString(R.string.faq1)
                binding.tvFaqa.text = getString(R.string.faq1a)
            }

            2 -> {
                val str = getString(R.string.faq2a)
                binding.tvFaq.text = getString(R.string.faq2)
                val keyword = "https://youtube.com/shorts/Wl4GaBBUP0I"
                // The keyword must appear character for character in the resource text; if a
                // translation or edit changes it, indexOf returns -1.
                val startIndex = str.indexOf(keyword)

                // Without a match there is nothing to make clickable, so the plain answer is shown
                // and setFAQ ends. Nothing follows the when, so returning early skips no other
                // work.
                if (startIndex == -1){
                    binding.tvFaqa.text = str
                    return
                }

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(keyword)))
                    }

                    // Overrides the default link look so the span is always drawn blue and
                    // underlined, whatever the theme's link colour.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLUE
                        ds.isUnderlineText = true
                    }
                }

                val spannableString = SpannableStringBuilder(str)
                // The span covers exactly the keyword. For a keyword that starts at index 12 and
                // is 20 characters long, it spans 12 up to but not including 32. The exclusive
                // flags keep text inserted at either edge outside the link.
                spannableString.setSpan(clickableSpan, startIndex, startIndex + keyword.length , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvFaqa.text = spannableString
                // Without LinkMovementMethod the span is drawn but taps on it never reach onClick.
                binding.tvFaqa.movementMethod = LinkMovementMethod.getInstance()
            }

            3 -> {
                val str = getString(R.string.faq3a)
                binding.tvFaq.text = getString(R.string.faq3)
                val keyword = "https://shop.example/"
                val startIndex = str.indexOf(keyword)

                if (startIndex == -1){
                    binding.tvFaqa.text = str
                    return
                }

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(keyword)))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLUE
                        ds.isUnderlineText = true
                    }
                }

                val spannableString = SpannableStringBuilder(str)
                spannableString.setSpan(clickableSpan, startIndex, startIndex + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvFaqa.text = spannableString
                binding.tvFaqa.movementMethod = LinkMovementMethod.getInstance()
            }

            4 -> {
                val str = getString(R.string.faq4a)
                binding.tvFaq.text = getString(R.string.faq4)
                val keyword = "https://www.youtube.com/shorts/6ajI7fk6gyg"
                val startIndex = str.indexOf(keyword)

                if (startIndex == -1){
                    binding.tvFaqa.text = str
                    return
                }

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(keyword)))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLUE
                        ds.isUnderlineText = true
                    }
                }

                val spannableString = SpannableStringBuilder(str)
                spannableString.setSpan(clickableSpan, startIndex, startIndex + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvFaqa.text = spannableString
                binding.tvFaqa.movementMethod = LinkMovementMethod.getInstance()
            }

            5 -> {
                binding.tvFaq.text = getString(R.string.faq5)
                binding.tvFaqa.text = getString(R.string.faq5a)
            }

            6 -> {
                val str = getString(R.string.faq6a)
                binding.tvFaq.text = getString(R.string.faq6)
                val keyword = "cs@shop.example"
                val startIndex = str.indexOf(keyword)

                if (startIndex == -1){
                    binding.tvFaqa.text = str
                    return
                }

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // ACTION_SENDTO with a mailto: URI asks for an app that sends mail, with
                        // the address already filled in.
                        context!!.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$keyword")))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.BLUE
                        ds.isUnderlineText = true
                    }
                }

                val spannableString = SpannableStringBuilder(str)
                spannableString.setSpan(clickableSpan, startIndex, startIndex + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvFaqa.text = spannableString
                binding.tvFaqa.movementMethod = LinkMovementMethod.getInstance()
            }

            else -> {
                // Reached for any number other than 1 to 6, including the default -1.
                binding.tvFaq.text = getString(R.string.error_tip)
                binding.tvFaqa.text = getString(R.string.error_tip)
            }
        }
    }
}
