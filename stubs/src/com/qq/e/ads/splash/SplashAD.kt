// Stand-in for GDT's splash ad (not served): a type the gatherer looks for.
package com.qq.e.ads.splash

open class SplashAD
