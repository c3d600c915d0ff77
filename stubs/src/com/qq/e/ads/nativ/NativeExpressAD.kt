// Stand-in for GDT's native express ad and its view (not served): types the gatherer looks for.
package com.qq.e.ads.nativ

open class NativeExpressAD

open class NativeExpressADView
