#!/bin/bash
# Run by Maven (generate-sources): puts the AARs' classes in target/classes; aapt makes R.java and target/res.ap_.
set -e
T=target X=target/aarx G=target/generated-sources/r C=target/classes
# The AARs (the libraries' whole closure, each "group:version artifact..."), fetched by a Maven run of their own
[ -d $T/aar ] || { mkdir -p $T; { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aar</artifactId><version>1</version><dependencies>'
  while read g a; do for n in $a; do echo "<dependency><groupId>${g%:*}</groupId><artifactId>$n</artifactId><version>${g#*:}</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done; done <<'EOF'
androidx.activity:1.7.2 activity activity-ktx
androidx.annotation:1.3.0 annotation-experimental
androidx.appcompat:1.6.1 appcompat appcompat-resources
androidx.arch.core:2.2.0 core-runtime
androidx.constraintlayout:2.1.4 constraintlayout
androidx.core:1.9.0 core core-ktx
androidx.cursoradapter:1.0.0 cursoradapter
androidx.customview:1.0.0 customview customview-poolingcontainer
androidx.databinding:8.7.2 viewbinding
androidx.drawerlayout:1.0.0 drawerlayout
androidx.emoji2:1.2.0 emoji2 emoji2-views-helper
androidx.fragment:1.6.2 fragment fragment-ktx
androidx.interpolator:1.0.0 interpolator
androidx.lifecycle:2.6.2 lifecycle-livedata lifecycle-livedata-core lifecycle-livedata-core-ktx lifecycle-process lifecycle-runtime lifecycle-runtime-ktx lifecycle-viewmodel lifecycle-viewmodel-ktx lifecycle-viewmodel-savedstate
androidx.loader:1.0.0 loader
androidx.recyclerview:1.3.2 recyclerview
androidx.room:2.6.1 room-ktx room-runtime
androidx.savedstate:1.2.1 savedstate savedstate-ktx
androidx.sqlite:2.4.0 sqlite sqlite-framework
androidx.startup:1.1.1 startup-runtime
androidx.tracing:1.0.0 tracing
androidx.vectordrawable:1.1.0 vectordrawable vectordrawable-animated
androidx.versionedparcelable:1.1.1 versionedparcelable
androidx.viewpager:1.0.0 viewpager
androidx.viewpager2:1.0.0 viewpager2
com.qmuiteam:2.0.1 qmui
io.insert-koin:3.5.6 koin-android
androidx.test:1.8.0 monitor
EOF
  echo '</dependencies></project>'; } > $T/aar.xml
  mvn -B -q -f $T/aar.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=aar; }
rm -rf $X $G; mkdir -p $X $G $C
S=() P=()
for f in $T/aar/*.aar; do
  d=$X/$(basename $f .aar)
  unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $C; done
  [ -d $d/res ] && S+=(-S $d/res)
  [ -s $d/R.txt ] && P+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
# aapt 10 fixes (on the copies): android:lStar unknown; <id/> tags; format= on android: attrs; forward @id refs
find $X/*/res -path '*/values*/*.xml' -exec sed -i -e 's#<attr name="android:lStar"/>##' \
  -e 's#<id name=#<item type="id" name=#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find $X/*/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" \
  --extra-packages $(printf '%s\n' "${P[@]}" | sort -u | paste -sd:) -J $G -F $T/res.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-level lStar index
find $G -name R.java -exec sed -i -E 's/^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar=\3;/' {} +
