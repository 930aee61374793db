/*
 * Defines the supervising-resistor wiring options that Gson reads and writes by the text in each
 * SerializedName rather than by the constant name. Most constants pair a resistor value with a
 * single, dual or double arrangement and an NO or NC contact, plus two unsupervised choices and
 * one calibratable choice.
 */
package z9.drivers.softwarehouse.istar_open.om

import com.google.gson.annotations.SerializedName

/**
 * Gson matches incoming text exactly against these SerializedName values, so a constant such as
 * RESISTOR_68K18K_DOUBLE_NC is only reached through the text "6.8k/18k Double NC". With Gson's
 * default enum handling, an unrecognised string becomes null instead of raising an error.
 */
enum class IStarSupervisingResistorConfig() {


    @SerializedName("")
    NONE,

    @SerializedName("1K Dual NO/NC")
    RESISTOR_1K_DUAL_NONC,

    @SerializedName("1K Single Series NC")
    RESISTOR_1K_SINGLE_SERIES_NC,

    @SerializedName("1K Single Parallel NO")
    RESISTOR_1K_SINGLE_PARALLEL_NO,

    @SerializedName("5K Dual NO/NC")
    RESISTOR_5K_DUAL_NONC,

    @SerializedName("5K Single Series NC")
    RESISTOR_5K_SINGLE_SERIES_NC,

    @SerializedName("5k Single Parallel NO")
    RESISTOR_5K_SINGLE_PARALLEL_NO,

    @SerializedName("10K Dual NO/NC")
    RESISTOR_10K_DUAL_NONC,

    @SerializedName("10K Single Series NC")
    RESISTOR_10K_SINGLE_SERIES_NC,

    @SerializedName("10K Single Parallel NO")
    RESISTOR_10K_SINGLE_PARALLEL_NO,

    @SerializedName("Unsupervised NC")
    RESISTOR_UNSUPERVISED_NC,

    @SerializedName("Unsupervised NO")
    RESISTOR_UNSUPERVISED_NO,

    @SerializedName("1k/2k Double NC")
    RESISTOR_1K2K_DOUBLE_NC,

    @SerializedName("6.8k/18k Double NC")
    RESISTOR_68K18K_DOUBLE_NC,

    @SerializedName("6.8k/18k Double NO")
    RESISTOR_68K18K_DOUBLE_NO,

    @SerializedName("200/10k Double NC")
    RESISTOR_200_10K_DOUBLE_NC,

    @SerializedName("200/10k Double NO")
    RESISTOR_200_10K_DOUBLE_NO,

    @SerializedName("1K Double NC")
    RESISTOR_1K_DOUBLE_NC,

    @SerializedName("1K Double NO")
    RESISTOR_1K_DOUBLE_NO,

    @SerializedName("10K Double NC")
    RESISTOR_10K_DOUBLE_NC,

    @SerializedName("10K Double NO")
    RESISTOR_10K_DOUBLE_NO,

    @SerializedName("5K Double NC")
    RESISTOR_5K_DOUBLE_NC,

    @SerializedName("5K Double NO")
    RESISTOR_5K_DOUBLE_NO,

    @SerializedName("Calibratable Dual NO/NC")
    RESISTOR_CALIBRATABLE_DUAL_NONC

}
