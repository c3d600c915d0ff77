// Stand-in for the Kuaishou SDK's splash control (not served): a type the gatherer looks for.
package com.kwad.components.ad.splashscreen

open class KsSplashScreenAdControl
