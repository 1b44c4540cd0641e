#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the compile and test
# class paths (target/classes, target/test-classes) and makes R and resources.ap_ with aapt.
# Runs in target/; $1 is the project's root.
set -e
root=$1
mkdir -p aar classes test-classes generated-sources/r
for a in aars/*.aar; do
    n=$(basename "$a" .aar)
    [ -d "aar/$n" ] && continue
    mkdir -p "aar/$n"
    (cd "aar/$n" && jar xf "../../$a")
    case $n in androidx.test*) dest=test-classes ;; *) dest=classes ;; esac
    for j in "aar/$n/classes.jar" aar/$n/libs/*.jar; do
        [ -f "$j" ] && (cd "$dest" && jar xf "../$j")
    done
done
rm -rf classes/META-INF test-classes/META-INF

# The app's res first, then each library's before the libraries it builds on.
res="-S $root/src/main/res"
packages=""
for n in de.hdodenhof.circleimageview com.github.bumptech.glide.glide com.android.support.design \
         com.android.support.appcompat-v7 com.android.support.recyclerview-v7 com.android.support.cardview-v7 \
         com.android.support.transition com.android.support.coordinatorlayout com.android.support.support-compat \
         com.google.android.gms.play-services-basement; do
    [ -d "aar/$n/res" ] || continue
    res="$res -S aar/$n/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "${packages#:}" \
    -M "$root/src/main/AndroidManifest.xml" $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
