#!/usr/bin/env bash
# Maven's generate-sources step: puts the AARs' classes on the class paths, has aapt make R and
# the resources APK that Robolectric loads, and makes the stand-in server's certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar/unpacked

unpack() { # $1: the AARs' folder, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        echo "$dir"
    done
}
main_aars=$(unpack $T/aar/main $T/classes)
unpack $T/aar/test $T/test-classes > /dev/null

res_args=() packages=()
for dir in $main_aars; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app.jroot.com.jroot_app
PROPS

# The stand-in server's self-signed certificate, and a trust store holding it for the app's JVM.
if [ ! -f $T/stub-trust.p12 ]; then
    keytool -genkeypair -keystore $T/stub-server.p12 -storetype PKCS12 -storepass changeit \
        -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
        -ext SAN=dns:api.soundcloud.com,dns:www.googleapis.com,dns:localhost
    keytool -exportcert -keystore $T/stub-server.p12 -storepass changeit -alias stub -file $T/stub.cer
    keytool -importcert -noprompt -keystore $T/stub-trust.p12 -storetype PKCS12 -storepass changeit \
        -alias stub -file $T/stub.cer
fi
