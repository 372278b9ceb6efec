/*
 * Ends the tutorial: tapping the finish view writes isFirstTime = false to the private
 * "sharedprefrencedata" preferences, sets Splash.isComingFromSplash, then opens MainActivity with
 * new-task and clear-top flags.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garsano.stikerforwhatsapp.wastikerapps.R

class TutorialActivity3 : AppCompatActivity() {
    lateinit var sharedPref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial3)

        findViewById<TextView>(R.id.finish_btn).setOnClickListener() {
            sharedPref = getSharedPreferences("sharedprefrencedata", Context.MODE_PRIVATE)
            editor = sharedPref.edit()
            editor.putBoolean("isFirstTime", false)
            // apply saves in the background, so the value is in memory at once but may reach disk
            // after MainActivity starts.
            editor.apply()
            Splash.isComingFromSplash = true
            val intent = Intent(this@TutorialActivity3, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

        }
    }
}
